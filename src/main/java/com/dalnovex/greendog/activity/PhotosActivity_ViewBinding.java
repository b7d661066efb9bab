/*
 * Binds PhotosActivity's toolbar, pager and picture area fields, and wires the crop and mosaic
 * buttons to the activity's crop and mosaic methods. unbind reverses this exactly once: it nulls
 * the fields and removes both click listeners.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class PhotosActivity_ViewBinding implements Unbinder {
  private PhotosActivity target;

  private View cropView;

  private View mosaicView;

  @UiThread
  public PhotosActivity_ViewBinding(PhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotosActivity_ViewBinding(final PhotosActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'mPicLayout'", RelativeLayout.class);
    // These buttons back only methods, not fields, so the view is kept just in cropView and
    // mosaicView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_crop, "method 'crop'");
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mosaic, "method 'mosaic'");
    mosaicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mosaic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mViewPager = null;
    target.mPicLayout = null;

    // Removing the listeners drops their references to the activity.
    cropView.setOnClickListener(null);
    cropView = null;
    mosaicView.setOnClickListener(null);
    mosaicView = null;
  }
}
