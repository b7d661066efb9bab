/*
 * Binds SettingsFragment to its layout. The toolbar goes into mActionBar, and taps on five rows
 * (safeguard, privacy settings, about us, clean cache, logout) are forwarded through debounced
 * listeners to the fragment's matching handler methods. The row views are kept only in this class
 * so that unbind can detach their listeners; the fragment itself gets no field for them. Unbind
 * clears the toolbar field and the listeners, and throws if the binding was already cleared.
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

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * This field and the four view fields below exist only so unbind can reach the rows whose
   * listeners it must detach.
   */
  private View safeGuardView;

  private View privacySettingsView;

  private View aboutUsView;

  private View cleanCacheView;

  private View logoutView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBar'", Toolbar.class);
    // Each row is required: if the layout lacks one of these ids, the lookup throws with a message
    // naming the handler method.
    view = Utils.findRequiredView(source, R.id.rl_safeguard, "method 'onSafeGuardClicked'");
    safeGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSafeGuardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacysettings, "method 'onPrivacySettingsClicked'");
    privacySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacySettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aboutus, "method 'onAboutUsClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cleancache, "method 'onCleanCacheClicked'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanCacheClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logout, "method 'onLogoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, so a repeated unbind fails the check
    // above.
    this.target = null;

    target.mActionBar = null;

    safeGuardView.setOnClickListener(null);
    safeGuardView = null;
    privacySettingsView.setOnClickListener(null);
    privacySettingsView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
