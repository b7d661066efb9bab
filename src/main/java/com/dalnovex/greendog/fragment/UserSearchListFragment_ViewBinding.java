/*
 * Finds the pull recycler in the inflated layout and stores it in the fragment's field, failing if
 * the view is missing; unbind clears that field again. ButterKnife.bind in the fragment returns
 * this binding as its unbinder.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.pullrecycler.PullRecycler;

public class UserSearchListFragment_ViewBinding implements Unbinder {
  private UserSearchListFragment target;

  @UiThread
  public UserSearchListFragment_ViewBinding(UserSearchListFragment target, View source) {
    this.target = target;

    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pullRecycler, "field 'mPullRecycler'", PullRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchListFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecycler = null;
  }
}
