/*
 * Wires CertificationFragment to its layout. The constructor looks up the toolbar, the three value
 * TextViews and the image RecyclerView by id and assigns them to the fragment's fields, then
 * attaches debouncing click listeners to the three input rows and the commit button, each
 * forwarding to the matching handler method. unbind reverses this, clearing the fragment's fields
 * and the listeners and dropping every stored view.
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

public class CertificationFragment_ViewBinding implements Unbinder {
  private CertificationFragment target;

  /**
   * The four clickable views are kept so unbind can remove their listeners later.
   */
  private View view2131689899;

  private View view2131689901;

  private View view2131689903;

  private View view2131689906;

  @UiThread
  public CertificationFragment_ViewBinding(final CertificationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from the source view; the string names
    // the field for that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTVJobArea = Utils.findRequiredViewAsType(source, R.id.tv_jobArea, "field 'mTVJobArea'", TextView.class);
    target.mTVPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTVPhone'", TextView.class);
    target.mTVCertificationReason = Utils.findRequiredViewAsType(source, R.id.tv_certificate_reason, "field 'mTVCertificationReason'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.idImage_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_jobArea, "method 'onJobAreaClicked'");
    view2131689899 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so the dialog or
    // commit handler is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJobAreaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phoneNum, "method 'onPhoneNumClicked'");
    view2131689901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneNumClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_certificate_reason, "method 'onCertificationReasonClicked'");
    view2131689903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCertificationReasonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onCommitClicked'");
    view2131689906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationFragment target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTVJobArea = null;
    target.mTVPhone = null;
    target.mTVCertificationReason = null;
    target.recyclerView = null;

    view2131689899.setOnClickListener(null);
    view2131689899 = null;
    view2131689901.setOnClickListener(null);
    view2131689901 = null;
    view2131689903.setOnClickListener(null);
    view2131689903 = null;
    view2131689906.setOnClickListener(null);
    view2131689906 = null;
  }
}
