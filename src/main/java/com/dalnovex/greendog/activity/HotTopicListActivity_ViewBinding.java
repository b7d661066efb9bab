/*
 * Looks up the topic list screen's toolbar and search field under a root view and stores them in
 * the activity's fields, and unbind sets both back to null. The activity should read these fields
 * only between the constructor and unbind.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

/**
 * Binds the topic list screen's toolbar and search field.
 */
public class HotTopicListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private HotTopicListActivity target;

  @UiThread
  public HotTopicListActivity_ViewBinding(HotTopicListActivity target) {
    // Searches the whole window, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotTopicListActivity_ViewBinding(HotTopicListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTopicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSearch = null;
  }
}
