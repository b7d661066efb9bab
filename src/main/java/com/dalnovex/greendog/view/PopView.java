/*
 * A floating create button that opens and closes a pop-up menu over a dimmed overlay, with two
 * menu entries reported to an OnClickItemListener. Clicks go through onClick to
 * setPopMenuVisibility, which records the showing flag and plays a 200 ms animation set. In that
 * set the overlay and menu fade, the menu slides 500 px vertically and the add icon rotates 135
 * degrees. One shared listener marks an animation as running and disables every clickable part
 * while it plays. The same listener hides the overlay once it has faded out, so taps during an
 * animation are ignored.
 */
package com.dalnovex.greendog.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalnovex.greendog.R;

public class PopView extends FrameLayout implements View.OnClickListener {
    private static final int ANIMATION_DURATION = 200;

    private FrameLayout flPop;
    private LinearLayout llMain;
    private LinearLayout llCreateDogFood;
    private LinearLayout llCreateExperience;
    private OnClickItemListener onClickItemListener;
    private FrameLayout flCreate;
    private ImageView ivAdd;

    /**
     * Set by the shared animator listener for the length of an animation; while it is true, both
     * start methods do nothing.
     */
    private boolean animationRunning = false;
    private Animator.AnimatorListener animatorListener;
    /**
     * The last requested menu state; the create button toggles it.
     */
    private boolean showing = false;

    public PopView(Context context) {
        super(context);
        init();
    }

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates view_pop into this FrameLayout itself, so every child is found by looking up
        // ids on this.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pop, this, true);
        flPop = ButterKnife.findById(this, R.id.fl_pop);
        llMain = ButterKnife.findById(this, R.id.ll_main);
        llCreateDogFood = ButterKnife.findById(this, R.id.ll_create_dog_food);
        llCreateExperience = ButterKnife.findById(this, R.id.ll_create_experience);
        flCreate = ButterKnife.findById(this, R.id.fl_create);
        ivAdd = ButterKnife.findById(this, R.id.iv_add);
        // The overlay works as a tap-outside target that closes the menu.
        flPop.setOnClickListener(this);
        llCreateDogFood.setOnClickListener(this);
        llCreateExperience.setOnClickListener(this);
        flCreate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_pop:
                setPopMenuVisibility(false);
                break;
            case R.id.ll_create_dog_food:
                // Item taps close the menu and notify only when a listener is set; with no
                // listener the tap leaves the menu open.
                if (onClickItemListener != null) {
                    setPopMenuVisibility(false);
                    onClickItemListener.onClickDogFoot(v);
                }
                break;
            case R.id.ll_create_experience:
                if (onClickItemListener != null) {
                    setPopMenuVisibility(false);
                    onClickItemListener.onClickExperience(v);
                }
                break;
            case R.id.fl_create:
                // From closed this opens the menu; from open it closes it.
                setPopMenuVisibility(!showing);
                break;
            default:
                break;
        }
    }

    private void setPopMenuVisibility(boolean visibile) {
        showing = visibile;
        if (visibile) {
            startPopAnimation();
        } else {
            startDismissAnimation();
        }
    }

    private void startPopAnimation() {
        if (!animationRunning) {
            // Opening: overlay and menu fade from 0 to 1, the menu rises from 500 px below its
            // place to 0, and the icon turns from 0 to 135 degrees, all over ANIMATION_DURATION.
            ObjectAnimator flPopAnimator = ObjectAnimator.ofFloat(flPop, "alpha", 0f, 1f);
            ObjectAnimator ivAddAnimator = ObjectAnimator.ofFloat(ivAdd, "rotation", 0f, 135f);
            ObjectAnimator llMainAlphaAnimator = ObjectAnimator.ofFloat(llMain, "alpha", 0f, 1f);
            ObjectAnimator llMainTranslationAnimator = ObjectAnimator.ofFloat(llMain, "translationY", 500f, 0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(getAnimatorListener());
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.playTogether(flPopAnimator,
                    ivAddAnimator,
                    llMainAlphaAnimator,
                    llMainTranslationAnimator
            );
            animatorSet.start();
        }
    }

    private void startDismissAnimation() {
        if (!animationRunning) {
            // The exact reverse of the opening: everything ends transparent, the menu 500 px down
            // and the icon back at 0 degrees.
            ObjectAnimator flPopAnimator = ObjectAnimator.ofFloat(flPop, "alpha", 1f, 0f);
            ObjectAnimator ivAddAnimator = ObjectAnimator.ofFloat(ivAdd, "rotation", 135f, 0f);
            ObjectAnimator llMainAlphaAnimator = ObjectAnimator.ofFloat(llMain, "alpha", 1f, 0f);
            ObjectAnimator llMainTranslationAnimator = ObjectAnimator.ofFloat(llMain, "translationY", 0f, 500f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(getAnimatorListener());
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.playTogether(flPopAnimator,
                    ivAddAnimator,
                    llMainAlphaAnimator,
                    llMainTranslationAnimator
            );
            animatorSet.start();
        }
    }

    private Animator.AnimatorListener getAnimatorListener() {
        // Built once and reused by both animation sets, so opening and closing share the same
        // running flag.
        if (animatorListener == null) {
            animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationRunning = true;
                    setAllEnabled(false);
                    // The overlay must be visible before it can fade in; when it fades out it is
                    // already visible.
                    flPop.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationRunning = false;
                    setAllEnabled(true);
                    // After a dismiss the overlay's alpha ends at 0, so it becomes GONE and stops
                    // catching taps; after opening it stays visible.
                    flPop.setVisibility(flPop.getAlpha() == 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        }

        return animatorListener;
    }

    /**
     * Disabled views do not fire their click listeners, so taps during an animation cannot start a
     * second one.
     */
    private void setAllEnabled(boolean enabled) {
        flPop.setEnabled(enabled);
        llCreateDogFood.setEnabled(enabled);
        llCreateExperience.setEnabled(enabled);
        flCreate.setEnabled(enabled);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Called after the menu has started closing, with the tapped entry's view.
     */
    public interface OnClickItemListener {
        void onClickDogFoot(View v);

        void onClickExperience(View v);
    }
}
