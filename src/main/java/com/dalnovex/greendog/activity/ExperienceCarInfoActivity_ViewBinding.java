/*
 * Looks up the car info screen's toolbar and seven value text views and stores them in the
 * activity's fields. It then wires seven row views so that a tap on any of them reaches the
 * activity's single onClick. The row views are kept in this object because unbind needs them to
 * remove the listeners after clearing the activity's fields. Calling unbind a second time throws.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

/**
 * Binds the car info screen: its value fields, and its seven rows, which all call onClick with
 * the tapped row.
 */
public class ExperienceCarInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private ExperienceCarInfoActivity target;

  /**
   * Kept only so unbind can detach its listener; the same holds for the other six row fields.
   */
  private View llBuyDateView;

  private View llBuyPlaceView;

  private View llCarPriceView;

  private View llDrivingHabitView;

  private View llMileageView;

  private View llMaintainCountView;

  private View llRepairCountView;

  @UiThread
  public ExperienceCarInfoActivity_ViewBinding(ExperienceCarInfoActivity target) {
    // Searches the window's whole view tree, so this form works only once the activity's layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperienceCarInfoActivity_ViewBinding(final ExperienceCarInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, makes this throw at once, naming the field in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvBuyDate = Utils.findRequiredViewAsType(source, R.id.tv_buy_date, "field 'tvBuyDate'", TextView.class);
    target.tvBuyPlace = Utils.findRequiredViewAsType(source, R.id.tv_buy_place, "field 'tvBuyPlace'", TextView.class);
    target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tvCarPrice'", TextView.class);
    target.tvDrivingHabit = Utils.findRequiredViewAsType(source, R.id.tv_driving_habit, "field 'tvDrivingHabit'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvMaintainCount = Utils.findRequiredViewAsType(source, R.id.tv_maintain_count, "field 'tvMaintainCount'", TextView.class);
    target.tvRepairCount = Utils.findRequiredViewAsType(source, R.id.tv_repair_count, "field 'tvRepairCount'", TextView.class);
    // The text names the method in the error raised if this row is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_buy_date, "method 'onClick'");
    llBuyDateView = view;
    // The debouncing listener drops taps that arrive before the main thread has handled one it
    // already let through, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row passes the tapped view, so onClick has to tell the rows apart by the view's
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy_place, "method 'onClick'");
    llBuyPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_price, "method 'onClick'");
    llCarPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_driving_habit, "method 'onClick'");
    llDrivingHabitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mileage, "method 'onClick'");
    llMileageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_maintain_count, "method 'onClick'");
    llMaintainCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_repair_count, "method 'onClick'");
    llRepairCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceCarInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call takes the exception path above.
    this.target = null;

    target.toolbar = null;
    target.tvBuyDate = null;
    target.tvBuyPlace = null;
    target.tvCarPrice = null;
    target.tvDrivingHabit = null;
    target.tvMileage = null;
    target.tvMaintainCount = null;
    target.tvRepairCount = null;

    // Removing the listener drops the row's reference to the anonymous listener, which holds the
    // activity.
    llBuyDateView.setOnClickListener(null);
    llBuyDateView = null;
    llBuyPlaceView.setOnClickListener(null);
    llBuyPlaceView = null;
    llCarPriceView.setOnClickListener(null);
    llCarPriceView = null;
    llDrivingHabitView.setOnClickListener(null);
    llDrivingHabitView = null;
    llMileageView.setOnClickListener(null);
    llMileageView = null;
    llMaintainCountView.setOnClickListener(null);
    llMaintainCountView = null;
    llRepairCountView.setOnClickListener(null);
    llRepairCountView = null;
  }
}
