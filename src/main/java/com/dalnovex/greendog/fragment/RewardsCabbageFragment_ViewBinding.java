/*
 * Connects RewardsCabbageFragment to its layout by filling its count text, action button and
 * toolbar fields, and by forwarding debounced action-button taps to onActionButtonClicked. Unbind
 * clears those fields and the listener, and throws if it is called a second time.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class RewardsCabbageFragment_ViewBinding implements Unbinder {
  private RewardsCabbageFragment target;

  private View actionButtonView;

  @UiThread
  public RewardsCabbageFragment_ViewBinding(final RewardsCabbageFragment target, View source) {
    this.target = target;

    View view;
    target.mTvCabbageNumber = Utils.findRequiredViewAsType(source, R.id.cabbage_number, "field 'mTvCabbageNumber'", TextView.class);
    // The action button is fetched once as a View, so the same instance fills mBtnAction through a
    // checked cast and is kept in actionButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'mBtnAction' and method 'onActionButtonClicked'");
    target.mBtnAction = Utils.castView(view, R.id.action_button, "field 'mBtnAction'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RewardsCabbageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCabbageNumber = null;
    target.mBtnAction = null;
    target.mToolbar = null;

    // Detaching the listener drops its captured reference to the fragment.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
