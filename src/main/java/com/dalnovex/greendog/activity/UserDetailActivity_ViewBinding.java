/*
 * Looks up the user page's views in a view tree and stores them in the activity's fields; the
 * send-message view also gets a click listener that calls the activity's no-argument onClick. The
 * one-argument constructor searches the window's decor view, so the layout must be set first.
 * unbind nulls every field and detaches the listener, and may run once per binding.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.CarStatusTextView;
import com.dalnovex.greendog.widget.FollowTextView;

/**
 * Binds the user page's fields; the send-message button also calls onClick.
 */
public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  /**
   * Kept apart from the target field so unbind can still reach the view to remove its listener
   * after target.tvSendMsg is nulled.
   */
  private View tvSendMsgView;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    // Holds the one view that needs both a field assignment and a listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCarStatus = Utils.findRequiredViewAsType(source, R.id.tv_car_status, "field 'tvCarStatus'", CarStatusTextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    target.tvAchievement = Utils.findRequiredViewAsType(source, R.id.tv_achievement, "field 'tvAchievement'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", FollowTextView.class);
    // Fetched as a plain View first so the same object can be cast for the field and also receive
    // the listener below.
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "field 'tvSendMsg' and method 'onClick'");
    target.tvSendMsg = Utils.castView(view, R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
    tvSendMsgView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive in quick succession
    // before passing a click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view is not passed along.
        target.onClick();
      }
    });
    target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvCarStatus = null;
    target.tvCar = null;
    target.tvAchievement = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvFollow = null;
    target.tvSendMsg = null;
    target.ivCertification = null;

    // Removing the listener drops the anonymous class, which holds the activity as the captured
    // target, from the view.
    tvSendMsgView.setOnClickListener(null);
    tvSendMsgView = null;
  }
}
