/*
 * Wires a RechargeFragment to its inflated layout. The constructor first stores the toolbar, view
 * switcher, amount field and done button in the fragment's fields. It then attaches click
 * listeners that forward taps on the done button and on six reward choices to the matching
 * fragment methods. Unbind undoes both steps and may run only once; a second call throws.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RechargeFragment target;

  /**
   * This field and the six view fields below are kept only so unbind can remove their click
   * listeners; of these views, only the done button is also written into a fragment field.
   */
  private View btnDoneView;

  private View rewardsAnyView;

  private View rewards1View;

  private View rewards6View;

  private View rewards88View;

  private View rewards100View;

  private View rewards288View;

  @UiThread
  public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
    target.mOtherET = Utils.findRequiredViewAsType(source, R.id.et_other_numbers, "field 'mOtherET'", EditText.class);
    // The done button is looked up once as a plain View. That one instance fills mBtnDone through
    // a checked cast and also receives the click listener. The description string is what the
    // library reports if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onBtnDoneClicked'");
    target.mBtnDone = Utils.castView(view, R.id.btn_done, "field 'mBtnDone'", Button.class);
    btnDoneView = view;
    // The debouncing listener ignores a tap that follows the previous one too quickly, so a fast
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDoneClicked();
      }
    });
    // The reward choices get no field in the fragment; only their click handlers are bound, and
    // each listener calls its own fragment method.
    view = Utils.findRequiredView(source, R.id.rewards_number_any, "method 'onRewardsAnyClicked'");
    rewardsAnyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardsAnyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number1, "method 'onRewards1Clicked'");
    rewards1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number6, "method 'onRewards6Clicked'");
    rewards6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards6Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number88, "method 'onRewards88Clicked'");
    rewards88View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards88Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number100, "method 'onRewards100Clicked'");
    rewards100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards100Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rewards_number288, "method 'onRewards288Clicked'");
    rewards288View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewards288Clicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RechargeFragment target = this.target;
    // The target doubles as a bound flag: a second unbind finds it null and fails here instead of
    // dereferencing view fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewSwitcher = null;
    target.mOtherET = null;
    target.mBtnDone = null;

    // Each anonymous listener captures the fragment, so detaching them stops views that outlive
    // the binding from keeping the fragment reachable.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    rewardsAnyView.setOnClickListener(null);
    rewardsAnyView = null;
    rewards1View.setOnClickListener(null);
    rewards1View = null;
    rewards6View.setOnClickListener(null);
    rewards6View = null;
    rewards88View.setOnClickListener(null);
    rewards88View = null;
    rewards100View.setOnClickListener(null);
    rewards100View = null;
    rewards288View.setOnClickListener(null);
    rewards288View = null;
  }
}
