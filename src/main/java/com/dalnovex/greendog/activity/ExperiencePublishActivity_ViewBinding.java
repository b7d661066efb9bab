/*
 * Finds the publishing screen's toolbar, cover image, cover hint, list and three text rows and
 * stores them in the activity's fields. unbind sets those fields back to null and throws if it is
 * called after the binding was already cleared.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rayboot.widget.ratioview.RatioImageView;
import com.dalnovex.greendog.R;

/**
 * Binds the experience publishing screen's fields.
 */
public class ExperiencePublishActivity_ViewBinding implements Unbinder {
  private ExperiencePublishActivity target;

  @UiThread
  public ExperiencePublishActivity_ViewBinding(ExperiencePublishActivity target) {
    // Searches the window's whole view tree, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperiencePublishActivity_ViewBinding(ExperiencePublishActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if its id is missing or the view is of another type, naming the
    // field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RatioImageView.class);
    target.tvCoverTip = Utils.findRequiredViewAsType(source, R.id.tv_cover_tip, "field 'tvCoverTip'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvBuyReason = Utils.findRequiredViewAsType(source, R.id.tv_buy_reason, "field 'tvBuyReason'", TextView.class);
    target.tvCarDefect = Utils.findRequiredViewAsType(source, R.id.tv_car_defect, "field 'tvCarDefect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperiencePublishActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivCover = null;
    target.tvCoverTip = null;
    target.recyclerView = null;
    target.tvCarInfo = null;
    target.tvBuyReason = null;
    target.tvCarDefect = null;
  }
}
