/*
 * Looks up the car model screen's toolbar and RecyclerView in a view tree and stores them straight
 * into the activity's fields, then nulls those fields again in unbind. The one-argument
 * constructor searches the window's decor view, so the activity's content view must already be set
 * when the binding is made.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

/**
 * Binds the car model screen's toolbar and model list.
 */
public class SelectCarModelActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as already cleared.
   */
  private SelectCarModelActivity target;

  @UiThread
  public SelectCarModelActivity_ViewBinding(SelectCarModelActivity target) {
    // The decor view is the root of the whole window, so any id inside the content layout is found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCarModelActivity_ViewBinding(SelectCarModelActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCarModelActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, so each binding can be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
