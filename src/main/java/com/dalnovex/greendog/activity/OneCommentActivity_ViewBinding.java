/*
 * Connects OneCommentActivity's fields and three click handlers to views in its layout, then
 * releases them again. The constructor looks up each view by id and stores it in the activity's
 * fields. For the avatar, praise and reply views it also installs click listeners that call back
 * into the activity, and it keeps those views so their listeners can be removed later. unbind must
 * be called at most once. It nulls every field and detaches the three listeners.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;

public class OneCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is what marks the bindings as
   * already cleared.
   */
  private OneCommentActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same applies to the praise and
   * reply fields below.
   */
  private View avatarView;

  private View praiseView;

  private View replyActionView;

  @UiThread
  public OneCommentActivity_ViewBinding(OneCommentActivity target) {
    // Searches the window's decor view, so every id below must be present in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneCommentActivity_ViewBinding(final OneCommentActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type; the quoted text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mCommentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_comments_recyclerView, "field 'mCommentsRecyclerView'", RecyclerView.class);
    target.mCommentEd = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'mCommentEd'", EditText.class);
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mReplyCountTv = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mReplyCountTv'", TextView.class);
    target.mPraiseCountTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'mPraiseCountTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_comments_content, "field 'mContentTv'", TextView.class);
    // This view backs both a field and a click method, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'navigateToUserDetail'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", RoundedImageView.class);
    avatarView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the user detail
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the praise and reply handlers take no
        // arguments.
        target.navigateToUserDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_praise, "field 'mPraiseIv' and method 'onPraiseClick'");
    target.mPraiseIv = Utils.castView(view, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPraiseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply_action, "field 'mReplyActionTv' and method 'onReplyClick'");
    target.mReplyActionTv = Utils.castView(view, R.id.tv_reply_action, "field 'mReplyActionTv'", TextView.class);
    replyActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind call fails at the guard above.
    this.target = null;

    target.toolbar = null;
    target.mCommentsRecyclerView = null;
    target.mCommentEd = null;
    target.mDivider = null;
    target.mUserNameTv = null;
    target.mTimeTv = null;
    target.mReplyCountTv = null;
    target.mPraiseCountTv = null;
    target.mContentTv = null;
    target.mAvatarIv = null;
    target.mPraiseIv = null;
    target.mReplyActionTv = null;

    // The anonymous listeners hold the activity; detaching them lets the activity be freed after
    // unbind.
    avatarView.setOnClickListener(null);
    avatarView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    replyActionView.setOnClickListener(null);
    replyActionView = null;
  }
}
