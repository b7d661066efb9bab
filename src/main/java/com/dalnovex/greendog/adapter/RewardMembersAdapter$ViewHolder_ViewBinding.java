/*
 * Binds the avatar image and count text of one reward-member cell to the holder's fields and sends
 * avatar clicks to the holder's navigateToUserDetail. Clicks go through a debouncing listener,
 * which drops rapid repeat taps. unbind clears the fields and the listener and may run only once
 * per binding.
 */
package com.dalnovex.greendog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;

public class RewardMembersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RewardMembersAdapter.ViewHolder target;

  private View avatarView;

  @UiThread
  public RewardMembersAdapter$ViewHolder_ViewBinding(RewardMembersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'navigateToUserDetail'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", RoundedImageView.class);
    // The avatar view is kept so that unbind can detach the click listener after the holder's
    // fields are cleared.
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToUserDetail(p0);
      }
    });
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'mCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardMembersAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mCountTv = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
