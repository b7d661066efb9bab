/*
 * Binds the experience detail screen of an ExperienceDetailActivity: header, car facts, comments,
 * bottom action bar and reward section views are looked up by id and stored on the activity, and
 * six views get debounced click handlers. Both the avatar and the user name label call the same
 * onUserInfoClick handler. unbind() nulls every field it set, detaches the six listeners through
 * its own references, and throws if called again.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.FollowTextView;
import com.dalnovex.greendog.widget.NoScrollListView;

public class ExperienceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); a null value marks the bindings as cleared.
   */
  private ExperienceDetailActivity target;

  /**
   * Kept alongside the activity fields because unbind() nulls those first and still needs these
   * views to remove their listeners.
   */
  private View avatarView;
  private View userNameView;
  private View commentView;
  private View favoriteView;
  private View collectionView;
  private View rewardView;

  /**
   * Looks views up under the window decor view, so the content view has to be set before this
   * runs.
   */
  @UiThread
  public ExperienceDetailActivity_ViewBinding(ExperienceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a wrong view type throws IllegalStateException
   * naming the quoted field. Binding stops at that point, with the earlier fields already
   * assigned.
   */
  @UiThread
  public ExperienceDetailActivity_ViewBinding(final ExperienceDetailActivity target, View source) {
    this.target = target;

    target.ivBackDrop = Utils.findRequiredViewAsType(source, R.id.iv_back_drop, "field 'ivBackDrop'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // lvPhoto is typed as NoScrollListView, and the lookup checks the view found at lv_photo
    // against that class.
    target.lvPhoto = Utils.findRequiredViewAsType(source, R.id.lv_photo, "field 'lvPhoto'", NoScrollListView.class);
    View view;
    // For a view with both a field and a handler, one findRequiredView call supplies the view,
    // castView checks its type for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onUserInfoClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    avatarView = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables
    // clicking after a previous one, so a double tap runs onUserInfoClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClick();
      }
    });
    target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ImageView.class);
    // The user name label reuses onUserInfoClick, so tapping the avatar or the name does the same
    // thing; changing that behavior means editing both listener blocks.
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onUserInfoClick'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClick();
      }
    });
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", FollowTextView.class);
    // The car detail labels from tv_car_model through tv_car_defect are display-only and need no
    // cleanup beyond being nulled in unbind().
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tvCarModel'", TextView.class);
    target.tvBuyDate = Utils.findRequiredViewAsType(source, R.id.tv_buy_date, "field 'tvBuyDate'", TextView.class);
    target.tvBuyPlace = Utils.findRequiredViewAsType(source, R.id.tv_buy_place, "field 'tvBuyPlace'", TextView.class);
    target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tvCarPrice'", TextView.class);
    target.tvDrivingHabit = Utils.findRequiredViewAsType(source, R.id.tv_driving_habit, "field 'tvDrivingHabit'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvMaintainCount = Utils.findRequiredViewAsType(source, R.id.tv_maintain_count, "field 'tvMaintainCount'", TextView.class);
    target.tvRepairCount = Utils.findRequiredViewAsType(source, R.id.tv_repair_count, "field 'tvRepairCount'", TextView.class);
    target.llMoreInfo = Utils.findRequiredViewAsType(source, R.id.ll_more_info, "field 'llMoreInfo'", LinearLayout.class);
    target.tvMoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tvMoreInfo'", TextView.class);
    target.tvBuyReason = Utils.findRequiredViewAsType(source, R.id.tv_buy_reason, "field 'tvBuyReason'", TextView.class);
    target.tvCarDefect = Utils.findRequiredViewAsType(source, R.id.tv_car_defect, "field 'tvCarDefect'", TextView.class);
    target.mLayoutComments = Utils.findRequiredViewAsType(source, R.id.layout_comments_id, "field 'mLayoutComments'", LinearLayout.class);
    target.mCommentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.comments_recyclerView, "field 'mCommentsRecyclerView'", RecyclerView.class);
    // The root here is bound as a CoordinatorLayout, so the view with this id must be of that type
    // or the type check throws.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.activity_experience_details, "field 'mRootLayout'", CoordinatorLayout.class);
    target.mCommentEd = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'mCommentEd'", EditText.class);
    target.mLayoutButtons = Utils.findRequiredViewAsType(source, R.id.layout_bottom_buttons, "field 'mLayoutButtons'", LinearLayout.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mCommentCountTv'", TextView.class);
    target.mFavoriteCountTv = Utils.findRequiredViewAsType(source, R.id.tv_favorite_count, "field 'mFavoriteCountTv'", TextView.class);
    target.mCollectionCountTv = Utils.findRequiredViewAsType(source, R.id.tv_collection_count, "field 'mCollectionCountTv'", TextView.class);
    // The comment, favorite and collection icons each route to their own handler; their count
    // labels are bound just above without listeners.
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'mCommentIv' and method 'onCommentButtonClick'");
    target.mCommentIv = Utils.castView(view, R.id.iv_comment, "field 'mCommentIv'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mFavoriteIv' and method 'onFavoriteButtonClick'");
    target.mFavoriteIv = Utils.castView(view, R.id.iv_favorite, "field 'mFavoriteIv'", ImageView.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'mCollectionIv' and method 'onCollectionButtonClick'");
    target.mCollectionIv = Utils.castView(view, R.id.iv_collection, "field 'mCollectionIv'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectionButtonClick();
      }
    });
    // The reward button comes after the action bar icons; its count label and members list follow,
    // with the list under the general recyclerView id.
    view = Utils.findRequiredView(source, R.id.btn_reward, "field 'mRewardBtn' and method 'onRewardClick'");
    target.mRewardBtn = Utils.castView(view, R.id.btn_reward, "field 'mRewardBtn'", Button.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardClick();
      }
    });
    target.mRewardCountTv = Utils.findRequiredViewAsType(source, R.id.tv_reward_count, "field 'mRewardCountTv'", TextView.class);
    target.mRewardMembersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRewardMembersRecyclerView'", RecyclerView.class);
  }

  /**
   * Undoes the constructor exactly once; subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExperienceDetailActivity target = this.target;
    // Taking target into a local and nulling the field first means a second call throws here
    // before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the activity no longer references its
    // views.
    target.ivBackDrop = null;
    target.tvTime = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.lvPhoto = null;
    target.ivAvatar = null;
    target.ivCertification = null;
    target.tvUserName = null;
    target.tvFollow = null;
    target.tvCarModel = null;
    target.tvBuyDate = null;
    target.tvBuyPlace = null;
    target.tvCarPrice = null;
    target.tvDrivingHabit = null;
    target.tvMileage = null;
    target.tvMaintainCount = null;
    target.tvRepairCount = null;
    target.llMoreInfo = null;
    target.tvMoreInfo = null;
    target.tvBuyReason = null;
    target.tvCarDefect = null;
    target.mLayoutComments = null;
    target.mCommentsRecyclerView = null;
    target.mRootLayout = null;
    target.mCommentEd = null;
    target.mLayoutButtons = null;
    target.mCommentCountTv = null;
    target.mFavoriteCountTv = null;
    target.mCollectionCountTv = null;
    target.mCommentIv = null;
    target.mFavoriteIv = null;
    target.mCollectionIv = null;
    target.mRewardBtn = null;
    target.mRewardCountTv = null;
    target.mRewardMembersRecyclerView = null;

    // Listeners are detached through the binder's own references, since fields like ivAvatar are
    // already null. Each anonymous listener captures target, so leaving it set would keep the
    // activity reachable from that view.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
  }
}
