/*
 * Stores the publishing screen's six views on the activity by id: the toolbar, image list, story
 * text, tag input and two tag flow layouts. No click handlers are wired here. unbind sets all six
 * fields back to null and throws if it is called twice.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.dalnovex.greendog.R;

/**
 * Binds the dog food publishing screen's fields.
 */
public class PublishDogFoodActivity_ViewBinding implements Unbinder {
  private PublishDogFoodActivity target;

  @UiThread
  public PublishDogFoodActivity_ViewBinding(PublishDogFoodActivity target) {
    // Searches the decor view, so it must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDogFoodActivity_ViewBinding(PublishDogFoodActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_story, "field 'mContentEt'", EditText.class);
    target.mTagEdit = Utils.findRequiredViewAsType(source, R.id.ed_tag, "field 'mTagEdit'", EditText.class);
    // Two separate TagFlowLayouts are found under id_flowlayout and id_flowlayout_select; swapping
    // the ids would swap which layout each field points at.
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mTagLayout'", TagFlowLayout.class);
    target.mSelectFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout_select, "field 'mSelectFlowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDogFoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call fail at the check above.
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.mContentEt = null;
    target.mTagEdit = null;
    target.mTagLayout = null;
    target.mSelectFlowLayout = null;
  }
}
