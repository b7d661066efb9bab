/*
 * Connects ExchangeFragment to its layout. The constructor looks up five views into the fragment's
 * fields and wires two rows and the commit button to the fragment's click handlers. unbind undoes
 * both and may run only once after binding.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class ExchangeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private ExchangeFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewAlipayAccount;
  private View viewName;
  private View viewCommit;

  @UiThread
  public ExchangeFragment_ViewBinding(final ExchangeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvExchangeNumber = Utils.findRequiredViewAsType(source, R.id.tv_exchange_number, "field 'tvExchangeNumber'", TextView.class);
    target.tvAlipayAccount = Utils.findRequiredViewAsType(source, R.id.tv_alipay_account, "field 'tvAlipayAccount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.idImage_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_alipyAccount, "method 'onAlipayAccountClicked'");
    viewAlipayAccount = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
    // start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlipayAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onNameClicked'");
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onBtnCommitClicked'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCommitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeFragment target = this.target;
    // A second unbind throws instead of clearing views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvExchangeNumber = null;
    target.tvAlipayAccount = null;
    target.tvName = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // fragment through their handlers.
    viewAlipayAccount.setOnClickListener(null);
    viewAlipayAccount = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
