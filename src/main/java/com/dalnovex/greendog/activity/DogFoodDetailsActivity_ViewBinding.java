/*
 * Binds the views of the dog food detail screen into fields of a DogFoodDetailsActivity and wires
 * six click targets to its handler methods, using Butter Knife helpers. The constructor looks up
 * every view by resource id inside a source view and stores it on the activity. For the avatar,
 * user name, reward, comment, favorite and collection views, it also keeps its own reference and
 * installs a debouncing listener. unbind() reverses this exactly once: it nulls every activity
 * field and detaches the six listeners, and a second call throws.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.FollowTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DogFoodDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays non-null from construction until unbind(), which uses null
   * here to detect that the bindings were already cleared.
   */
  private DogFoodDetailsActivity target;

  /**
   * Views that carry click listeners are kept here as well as on the activity, so unbind() can
   * still detach their listeners after it has nulled the activity's fields.
   */
  private View avatarView;
  private View userNameView;
  private View rewardView;
  private View commentView;
  private View favoriteView;
  private View collectionView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups below fail.
   */
  @UiThread
  public DogFoodDetailsActivity_ViewBinding(DogFoodDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is absent from source or the view has an
   * unexpected type, and the quoted description goes into that message. The first failure stops
   * binding, leaving the fields assigned before it already set.
   */
  @UiThread
  public DogFoodDetailsActivity_ViewBinding(final DogFoodDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", FollowTextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.activity_dog_food_details, "field 'mRootLayout'", RelativeLayout.class);
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.dd_pic_layout, "field 'mPicLayout'", LinearLayout.class);
    // A view that needs both a field and a click handler is found once with findRequiredView, cast
    // separately for the field, kept in a private field, then given a listener; this local is
    // reused for each such view.
    View view;
    view = Utils.findRequiredView(source, R.id.dd_iv_avatar, "field 'mAvatarIv' and method 'navigateToUserDetail'");
    target.mAvatarIv = Utils.castView(view, R.id.dd_iv_avatar, "field 'mAvatarIv'", RoundedImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
    // thread re-enables them, so a rapid double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToUserDetail();
      }
    });
    // The name label calls navigateToUserDetail2 rather than the avatar's navigateToUserDetail, so
    // the two entry points can behave differently.
    view = Utils.findRequiredView(source, R.id.dd_tv_name, "field 'mUserNameTv' and method 'navigateToUserDetail2'");
    target.mUserNameTv = Utils.castView(view, R.id.dd_tv_name, "field 'mUserNameTv'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToUserDetail2();
      }
    });
    target.mDetailsTv = Utils.findRequiredViewAsType(source, R.id.dd_tv_details, "field 'mDetailsTv'", TextView.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.dd_flow_layout, "field 'mTagLayout'", TagFlowLayout.class);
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
    // The reward members list is looked up under the general id recyclerView, which is distinct
    // from comments_recyclerView used for the comment list.
    target.mRewardMembersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRewardMembersRecyclerView'", RecyclerView.class);
    target.mLayoutComments = Utils.findRequiredViewAsType(source, R.id.layout_comments_id, "field 'mLayoutComments'", LinearLayout.class);
    target.mCommentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.comments_recyclerView, "field 'mCommentsRecyclerView'", RecyclerView.class);
    target.mCommentEd = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'mCommentEd'", EditText.class);
    target.mLayoutButtons = Utils.findRequiredViewAsType(source, R.id.layout_bottom_buttons, "field 'mLayoutButtons'", LinearLayout.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mCommentCountTv'", TextView.class);
    target.mFavoriteCountTv = Utils.findRequiredViewAsType(source, R.id.tv_favorite_count, "field 'mFavoriteCountTv'", TextView.class);
    target.mCollectionCountTv = Utils.findRequiredViewAsType(source, R.id.tv_collection_count, "field 'mCollectionCountTv'", TextView.class);
    // The comment, favorite and collection icons each get their own handler, while their count
    // labels above are bound without listeners.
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
    target.mBestRecyclerView = Utils.findRequiredViewAsType(source, R.id.bestlist_recycler_view, "field 'mBestRecyclerView'", RecyclerView.class);
    target.mBestListLayout = Utils.findRequiredViewAsType(source, R.id.layout_best_list, "field 'mBestListLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DogFoodDetailsActivity target = this.target;
    // Reading the field into a local and clearing it first makes a second unbind() fail fast
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy.
    target.toolbar = null;
    target.tvFollow = null;
    target.mRootLayout = null;
    target.mPicLayout = null;
    target.mAvatarIv = null;
    target.mUserNameTv = null;
    target.mDetailsTv = null;
    target.mTagLayout = null;
    target.mRewardBtn = null;
    target.mRewardCountTv = null;
    target.mRewardMembersRecyclerView = null;
    target.mLayoutComments = null;
    target.mCommentsRecyclerView = null;
    target.mCommentEd = null;
    target.mLayoutButtons = null;
    target.mCommentCountTv = null;
    target.mFavoriteCountTv = null;
    target.mCollectionCountTv = null;
    target.mCommentIv = null;
    target.mFavoriteIv = null;
    target.mCollectionIv = null;
    target.mBestRecyclerView = null;
    target.mBestListLayout = null;

    // Listeners are removed through the private references, since the matching activity fields
    // such as mAvatarIv were nulled just above. Each listener captures the activity, so leaving it
    // attached would keep the activity reachable from the view.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
  }
}
