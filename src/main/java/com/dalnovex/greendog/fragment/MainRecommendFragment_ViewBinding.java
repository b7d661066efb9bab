/*
 * Binds MainRecommendFragment's mPullRecycler field to the PullRecycler with id pullRecycler in
 * the inflated layout, and sets it back to null on unbind. The constructor throws if that view is
 * missing or has the wrong type.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.pullrecycler.PullRecycler;

public class MainRecommendFragment_ViewBinding implements Unbinder {
  private MainRecommendFragment target;

  @UiThread
  public MainRecommendFragment_ViewBinding(MainRecommendFragment target, View source) {
    this.target = target;

    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pullRecycler, "field 'mPullRecycler'", PullRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainRecommendFragment target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecycler = null;
  }
}
