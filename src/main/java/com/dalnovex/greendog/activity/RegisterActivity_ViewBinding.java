/*
 * Binds the register screen's views to the activity and routes three taps to its handlers. The
 * register button and the terms link are each both a stored field and a click source, so a single
 * lookup feeds both a typed cast and a listener. The verify-code button is only a click source.
 * The three clickable views are kept here so unbind can detach their listeners after it clears the
 * seven view fields.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

/**
 * Binds the register (and reset-password) screen: its fields, the verification-code and register
 * buttons and the user-terms link.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Held only for unbind; each listener keeps a reference to the activity until it is removed.
   */
  private View btnRegisterView;

  private View tvUserTermView;

  private View btnGetVerifyCodeView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mPhoneNum'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.edit_verifyCode, "field 'mVerifyCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPassword'", EditText.class);
    // The description names both uses, so a failed lookup reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegister' and method 'onRegisterClicked'");
    // castView checks that the found view is a Button before it is stored; the same untyped view
    // is the one that gets the listener.
    target.mRegister = Utils.castView(view, R.id.btn_register, "field 'mRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_userTerm, "field 'mUserTerm' and method 'onUserTermClicked'");
    target.mUserTerm = Utils.castView(view, R.id.tv_userTerm, "field 'mUserTerm'", TextView.class);
    tvUserTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserTermClicked();
      }
    });
    // Stored as a plain View, so no type check applies to layout_userterm.
    target.mLayoutTerm = Utils.findRequiredView(source, R.id.layout_userterm, "field 'mLayoutTerm'");
    view = Utils.findRequiredView(source, R.id.btn_getVerifyCode, "method 'onGetVerifyCodeClicked'");
    btnGetVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCodeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Fails on a second call, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNum = null;
    target.mVerifyCode = null;
    target.mPassword = null;
    target.mRegister = null;
    target.mTitleTv = null;
    target.mUserTerm = null;
    target.mLayoutTerm = null;

    // Listeners are removed after the fields are cleared; the views are still reachable through
    // the three holder fields here.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvUserTermView.setOnClickListener(null);
    tvUserTermView = null;
    btnGetVerifyCodeView.setOnClickListener(null);
    btnGetVerifyCodeView = null;
  }
}
