/*
 * Connects RewardsActivity's annotated fields and click handlers to the views of its layout, and
 * removes these links again. The constructor looks up each required view and assigns it to the
 * activity's field. It also attaches debouncing click listeners that forward to the matching
 * activity method. unbind clears the activity's fields and detaches every listener, and it can
 * only run once per binding.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;

public class RewardsActivity_ViewBinding implements Unbinder {
  private RewardsActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later.
   */
  private View rewardsNumberAnyView;

  private View rewardsNumber1View;

  private View rewardsNumber6View;

  private View rewardsNumber88View;

  private View rewardsNumber100View;

  private View rewardsNumber288View;

  private View btnDoneView;

  @UiThread
  public RewardsActivity_ViewBinding(RewardsActivity target) {
    // Without an explicit root view, the lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardsActivity_ViewBinding(final RewardsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing from the layout or the
    // view has a different type. The field name in the message identifies which one failed.
    target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mOtherReards = Utils.findRequiredViewAsType(source, R.id.et_other_rewards, "field 'mOtherReards'", EditText.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", RoundedImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rewards_number_any, "method 'onRewardsAnyClicked'");
    rewardsNumberAnyView = view;
    // The debouncing listener drops extra clicks that arrive before the current one has been
    // handled, so a fast double tap on a preset amount opens the pay dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardsAnyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number1, "method 'onRewards1Clicked'");
    rewardsNumber1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number6, "method 'onRewards6Clicked'");
    rewardsNumber6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards6Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number88, "method 'onRewards88Clicked'");
    rewardsNumber88View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards88Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number100, "method 'onRewards100Clicked'");
    rewardsNumber100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards100Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number288, "method 'onRewards288Clicked'");
    rewardsNumber288View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards288Clicked();
      }
    });
    // The done button forwards to onBtnDoneClicked, which parses the custom amount typed in the
    // entry view.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onBtnDoneClicked'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardsActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from using views after the binding is released.
    target.mViewSwitcher = null;
    target.mToolbar = null;
    target.mOtherReards = null;
    target.mAvatarIv = null;
    target.mTvUserName = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    rewardsNumberAnyView.setOnClickListener(null);
    rewardsNumberAnyView = null;
    rewardsNumber1View.setOnClickListener(null);
    rewardsNumber1View = null;
    rewardsNumber6View.setOnClickListener(null);
    rewardsNumber6View = null;
    rewardsNumber88View.setOnClickListener(null);
    rewardsNumber88View = null;
    rewardsNumber100View.setOnClickListener(null);
    rewardsNumber100View = null;
    rewardsNumber288View.setOnClickListener(null);
    rewardsNumber288View = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
