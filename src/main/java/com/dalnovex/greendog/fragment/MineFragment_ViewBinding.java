/*
 * Butter Knife binding for MineFragment. The constructor looks up seven view fields in the
 * inflated layout and attaches click listeners on nine views that forward to the fragment's
 * handler methods; unbind undoes both. The login and register views are both a field and a click
 * target, so each is looked up once and cast. The nine clicked views are kept in fields only for
 * unbind. A missing id or wrong view type makes the constructor throw, with the field or method
 * named in the message.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark bindings already cleared.
   */
  private MineFragment target;

  private View loginView;
  private View registerView;
  private View rlMineView;
  private View rlMyFavoriteView;
  private View rlMyLikeView;
  private View rlMyFollowView;
  private View rlMyAccountView;
  private View rlApplyCertificateView;
  private View rlSettingsView;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'", RoundedImageView.class);
    target.mCertificationIv = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'mCertificationIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mCarTv = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'mCarTv'", TextView.class);
    target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
    // One local is reused for each clicked view, and each is saved to its own field before the
    // next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onLoginClicked'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", TextView.class);
    loginView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // a posted task re-enables them, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, not the field, so nulling this.target
        // does not stop it; unbind has to remove the listener.
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onRegisterClicked'");
    target.mRegister = Utils.castView(view, R.id.register, "field 'mRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    // The rl_ rows have no matching field in the fragment, so only a listener is attached.
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onMineClicked'");
    rlMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myfavorite, "method 'onMyFavoriteClicked'");
    rlMyFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyFavoriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mylike, "method 'onMyLikeClicked'");
    rlMyLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyLikeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myfollow, "method 'onMyFollowClicked'");
    rlMyFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myaccount, "method 'onMyAccountClicked'");
    rlMyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_apply_certificate, "method 'onApplyCertificateClicked'");
    rlApplyCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyCertificateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings, "method 'onSettingsClicked'");
    rlSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Throws on a second call because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the fragment holds no view references after unbinding.
    target.mAvatarIV = null;
    target.mCertificationIv = null;
    target.mUserNameTv = null;
    target.mCarTv = null;
    target.mViewSwitcher = null;
    target.mLogin = null;
    target.mRegister = null;

    // Listeners are removed before the view references are dropped, because each listener still
    // refers to the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    rlMineView.setOnClickListener(null);
    rlMineView = null;
    rlMyFavoriteView.setOnClickListener(null);
    rlMyFavoriteView = null;
    rlMyLikeView.setOnClickListener(null);
    rlMyLikeView = null;
    rlMyFollowView.setOnClickListener(null);
    rlMyFollowView = null;
    rlMyAccountView.setOnClickListener(null);
    rlMyAccountView = null;
    rlApplyCertificateView.setOnClickListener(null);
    rlApplyCertificateView = null;
    rlSettingsView.setOnClickListener(null);
    rlSettingsView = null;
  }
}
