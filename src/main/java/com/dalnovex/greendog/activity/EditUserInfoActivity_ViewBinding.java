/*
 * Binds the edit profile screen of an EditUserInfoActivity: eight display views become activity
 * fields, and seven row views are wired only to click handlers, one method per row. The
 * constructor does all the lookups and listener setup. unbind() clears the fields and detaches the
 * seven listeners, and it may run only once.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.CarStatusTextView;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  /**
   * Row views that receive taps; they have no field on the activity, so these are the only
   * references unbind() can use to detach their listeners.
   */
  private View avatarLayoutView;
  private View genderLayoutView;
  private View locationLayoutView;
  private View statusLayoutView;
  private View carInfoLayoutView;
  private View nicknameLayoutView;
  private View ageLayoutView;

  /**
   * Uses the window decor view as the lookup root, so setContentView must have run first.
   */
  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    // These value views are bound for display only; taps are handled by the separate rl_ row views
    // bound below. For example, a tap on rl_avatar, not on mIvAvatar, calls onAvatarClicked.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", CarStatusTextView.class);
    target.mTvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_carinfo, "field 'mTvCarInfo'", TextView.class);
    // Each row is found with findRequiredView, which throws if the id is missing, kept in its
    // private field, and given a debouncing listener. That listener drops a repeat click that
    // arrives before the main thread re-enables clicks.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onAvatarClicked'");
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mygender, "method 'onGenderClicked'");
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mylocation, "method 'onLocationClicked'");
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClicked();
      }
    });
    // Each row maps to exactly one handler, so adding a row needs a new field here, a lookup and
    // listener, and a matching detach in unbind().
    view = Utils.findRequiredView(source, R.id.rl_mystatus, "method 'onStatusClicked'");
    statusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_carinfo, "method 'onCarInfoClicked'");
    carInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'onNicknameClicked'");
    nicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_age, "method 'onAgeClicked'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeClicked();
      }
    });
  }

  /**
   * Must be called once, on the UI thread; subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // Clearing target before anything else makes a repeated call throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTvNickname = null;
    target.mTvAge = null;
    target.mIvAvatar = null;
    target.mTvGender = null;
    target.mTvLocation = null;
    target.mTvStatus = null;
    target.mTvCarInfo = null;

    // Detaching each listener releases the anonymous class that references the activity through
    // target; the row field is then nulled, so this binder holds no views.
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    statusLayoutView.setOnClickListener(null);
    statusLayoutView = null;
    carInfoLayoutView.setOnClickListener(null);
    carInfoLayoutView = null;
    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
  }
}
