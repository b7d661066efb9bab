/*
 * Finds the topic detail screen's toolbar, collapsing toolbar, backdrop image, follow button,
 * follower count and pull-to-refresh list and stores them in the activity's fields. unbind nulls
 * them again and refuses a second call.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.widget.FollowTextView;

/**
 * Binds the topic detail screen's fields.
 */
public class HotTopicDetailActivity_ViewBinding implements Unbinder {
  private HotTopicDetailActivity target;

  @UiThread
  public HotTopicDetailActivity_ViewBinding(HotTopicDetailActivity target) {
    // Searches the window's whole view tree, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotTopicDetailActivity_ViewBinding(HotTopicDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if its id is missing or the view is of another type, naming the
    // field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ivBackDrop = Utils.findRequiredViewAsType(source, R.id.iv_back_drop, "field 'ivBackDrop'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", FollowTextView.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tvFollowCount'", TextView.class);
    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pullRecycler, "field 'mPullRecycler'", PullRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws instead of nulling them twice.
    this.target = null;

    target.toolbar = null;
    target.collapsingToolbar = null;
    target.ivBackDrop = null;
    target.tvFollow = null;
    target.tvFollowCount = null;
    target.mPullRecycler = null;
  }
}
