/*
 * Butter Knife binding for MyAccountFragment. It binds the toolbar field and attaches debounced
 * click listeners on the two cabbage rows, which call the fragment's handlers. unbind nulls the
 * field, removes both listeners and may run only once.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class MyAccountFragment_ViewBinding implements Unbinder {
  private MyAccountFragment target;

  /**
   * Row views are held only so unbind can clear their listeners; the fragment has no fields for
   * them.
   */
  private View rlCabbageAvailableView;
  private View rlCabbageRewardsView;

  @UiThread
  public MyAccountFragment_ViewBinding(MyAccountFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks a Toolbar with this id, naming the field in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_cabbage_available, "method 'onCabbageAvailableClicked'");
    rlCabbageAvailableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, so the call still reaches the fragment until
        // unbind removes this listener.
        target.onCabbageAvailableClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cabbage_rewards, "method 'onCabbageRewardsClicked'");
    rlCabbageRewardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCabbageRewardsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;

    rlCabbageAvailableView.setOnClickListener(null);
    rlCabbageAvailableView = null;
    rlCabbageRewardsView.setOnClickListener(null);
    rlCabbageRewardsView = null;
  }
}
