/*
 * Connects the login screen's two text fields and six tappable views to the activity. The text
 * fields are looked up by id and stored on it, and each tap is forwarded to one of its handler
 * methods. Each clickable view is also kept here so unbind can detach its listener, since every
 * listener holds the activity. unbind then clears the two fields and all six listeners, and it may
 * run only once.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

/**
 * Binds the login screen: the phone and password fields, and the login, forgot-password, register
 * and WeChat/Weibo/QQ buttons.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the five view fields
   * below.
   */
  private View btnLoginView;

  private View tvHintForgetPasswordView;

  private View tvHintFastRegisterView;

  private View btnWechatLoginView;

  private View btnWeiboLoginView;

  private View btnQqLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set; an
    // id missing from it makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn; its value is copied into the matching
    // field before the next lookup replaces it.
    View view;
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mPhoneNumber'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClicked'");
    btnLoginView = view;
    // The debouncing listener disables clicks and posts their re-enable, so a second tap that
    // arrives before that runs is dropped and onLoginClicked fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint_forget_password, "method 'onForgetPasswordClicked'");
    tvHintForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint_fast_register, "method 'onFastRegisterClicked'");
    tvHintFastRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFastRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat_login, "method 'onLoginWithWeChatClicked'");
    btnWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWithWeChatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weibo_login, "method 'onLoginWithWeiboClicked'");
    btnWeiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWithWeiboClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq_login, "method 'onLoginWithQQClicked'");
    btnQqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWithQQClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is set to null before the views are cleared, so a repeated call fails here
    // instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumber = null;
    target.mPassword = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvHintForgetPasswordView.setOnClickListener(null);
    tvHintForgetPasswordView = null;
    tvHintFastRegisterView.setOnClickListener(null);
    tvHintFastRegisterView = null;
    btnWechatLoginView.setOnClickListener(null);
    btnWechatLoginView = null;
    btnWeiboLoginView.setOnClickListener(null);
    btnWeiboLoginView = null;
    btnQqLoginView.setOnClickListener(null);
    btnQqLoginView = null;
  }
}
