/*
 * Looks up the mosaic screen's toolbar and the MosaicView (layout id iv_content) under a root view
 * and stores them on the activity; unbind sets both back to null.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.MosaicView;

/**
 * Binds the mosaic screen's toolbar and mosaic view.
 */
public class ProMosaicActivity_ViewBinding implements Unbinder {
  private ProMosaicActivity target;

  @UiThread
  public ProMosaicActivity_ViewBinding(ProMosaicActivity target) {
    // The window's decor view is searched, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProMosaicActivity_ViewBinding(ProMosaicActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mMosaicView = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mMosaicView'", MosaicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProMosaicActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mMosaicView = null;
  }
}
