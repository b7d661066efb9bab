package com.dalnovex.greendog.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalnovex.greendog.HXHelper;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.model.LoginModel;
import com.dalnovex.greendog.model.RegisterThirdPartyModel;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Preference;
import com.hyphenate.EMCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Login and register screens end here: loginHX keeps the session in Preference, logs the chat
 * account in, tells the app (ActionEvent ACTION_LOGIN) and goes on: to the main screen when started
 * with EXTRA_GOTO_MAIN, else back to the caller with RESULT_OK; a profile not yet filled in opens
 * EditUserInfoActivity.
 */
public class BaseLoginRegisterActivity extends BaseAppCompatActivity {
    public static final String EXTRA_GOTO_MAIN = "extra_goto_main";

    protected boolean isGoToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGoToMain = getIntent().getBooleanExtra(EXTRA_GOTO_MAIN, false);
    }

    /**
     * Also takes RegisterModel and LoginThirdPartyModel, which carry the same fields.
     */
    protected void loginHX(LoginModel model) {
        saveLogin(model.getUid(), model.getUser_token(), model.getIf_complte());
        Preference.setUserAccount(model.getMobile());
        Preference.setUserName(model.getNickname());
        Preference.setUserAvatar(model.getAvatar());
        Preference.setIsVerify(model.getVerified());
        LoginModel.ImdataBean imdata = model.getImdata();
        loginHX(imdata != null ? imdata.getUsername() : null, imdata != null ? imdata.getPassword() : null,
                model.getIf_complte());
    }

    protected void loginHX(RegisterThirdPartyModel model) {
        saveLogin(model.getUid(), model.getUser_token(), model.getIf_complte());
        RegisterThirdPartyModel.ImdataBean imdata = model.getImdata();
        loginHX(imdata != null ? imdata.getUsername() : null, imdata != null ? imdata.getPassword() : null,
                model.getIf_complte());
    }

    private void saveLogin(String uid, String userToken, String isComplete) {
        Preference.setUserId(uid);
        Preference.setUserToken(userToken);
        Preference.setIsComplete(isComplete);
    }

    /**
     * A failed chat login leaves the app logged in, without chat.
     */
    private void loginHX(String imUser, String imPassword, final String isComplete) {
        showProgress();
        HXHelper.getInstance().login(imUser, imPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> onLoggedIn(isComplete));
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "chat login failed: " + code + " " + error);
                runOnUiThread(() -> onLoggedIn(isComplete));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void onLoggedIn(String isComplete) {
        dismissProgress();
        EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_LOGIN));
        if (isGoToMain) {
            MainActivity.open(mActivity);
        } else {
            setResult(Activity.RESULT_OK);
        }
        if (TextUtils.equals(isComplete, "0")) {
            EditUserInfoActivity.open(mActivity, 1);
        }
        finish();
    }
}
