/*
 * Binds the fragment's PullRecycler field to the view with id pullRecycler, found in the given
 * root view, and clears that field again on unbind. Each binding can be unbound only once.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.pullrecycler.PullRecycler;

public class ExperienceFragment_ViewBinding implements Unbinder {
  private ExperienceFragment target;

  @UiThread
  public ExperienceFragment_ViewBinding(ExperienceFragment target, View source) {
    this.target = target;

    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pullRecycler, "field 'mPullRecycler'", PullRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceFragment target = this.target;
    // Clearing target marks this binding as used, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecycler = null;
  }
}
