/*
 * Looks up the brand screen's toolbar and its alphabet-indexed fast-scroll RecyclerView under a
 * root view and stores them on the activity; unbind clears both and refuses a second call.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import com.dalnovex.greendog.R;

/**
 * Binds the car brand screen's toolbar and indexed brand list.
 */
public class SelectCarBrandActivity_ViewBinding implements Unbinder {
  private SelectCarBrandActivity target;

  @UiThread
  public SelectCarBrandActivity_ViewBinding(SelectCarBrandActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCarBrandActivity_ViewBinding(SelectCarBrandActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The lookup checks the view's class, so the layout's index_recycler_view must be an
    // IndexFastScrollRecyclerView.
    target.indexRecyclerView = Utils.findRequiredViewAsType(source, R.id.index_recycler_view, "field 'indexRecyclerView'", IndexFastScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCarBrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.indexRecyclerView = null;
  }
}
