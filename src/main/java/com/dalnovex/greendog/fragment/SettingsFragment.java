/*
 * Settings screen whose toolbar navigation finishes the hosting activity and whose rows respond to
 * taps. About us opens its own activity. Logout goes through HXHelper; only when that succeeds
 * does it clear the stored user, open the login screen, broadcast a logout event and finish this
 * activity.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.dalnovex.greendog.HXHelper;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.AboutUsActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.Preference;

import org.greenrobot.eventbus.EventBus;

public class SettingsFragment extends BaseFragment {


    @BindView(R.id.toolbar)
    Toolbar mActionBar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.setTitle(R.string.setting);
        mActionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @OnClick(R.id.rl_safeguard)
    public void onSafeGuardClicked() {

    }

    @OnClick(R.id.rl_privacysettings)
    public void onPrivacySettingsClicked() {

    }

    @OnClick(R.id.rl_aboutus)
    public void onAboutUsClicked() {
        AboutUsActivity.open(getActivity());
    }

    @OnClick(R.id.rl_cleancache)
    public void onCleanCacheClicked() {

    }

    @OnClick(R.id.rl_logout)
    public void onLogoutClicked() {
        // The progress indicator is dismissed in both the success and error callbacks, so it
        // closes either way.
        showProgress();
        HXHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                dismissProgress();
                // Stored user info is cleared before the login screen is started, so nothing of
                // the old session remains stored when that screen opens.
                Preference.clearUserInfo();
                Bundle bundle = new Bundle();
                bundle.putBoolean(LoginActivity.EXTRA_GOTO_MAIN, true);
                LoginActivity.open(getActivity(), bundle, Constant.LOGIN_REQUEST_CODE);
                // The logout event goes out on the default EventBus so that other registered
                // subscribers can react. Finishing this activity comes last.
                EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_LOGOUT));
                getActivity().finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // On failure the stored user info stays as it was and the settings screen remains
                // open.
                dismissProgress();
            }
        });
    }
}
