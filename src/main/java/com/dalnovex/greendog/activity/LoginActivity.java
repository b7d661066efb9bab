/*
 * Handles sign-in by phone and password, or through WeChat, Weibo or QQ authorization via the
 * UMeng social SDK. The password path validates both fields, calls the login API and hands a
 * successful response to loginHX. The social path records the chosen platform in mPlatform and
 * asks the SDK for platform info. On completion it maps the platform to a type code and user id
 * for thirdPartLogin, which logs in, opens registration for accounts that need it, or shows the
 * server's error.
 */
package com.dalnovex.greendog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.model.LoginModel;
import com.dalnovex.greendog.model.LoginThirdPartyModel;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class LoginActivity extends BaseLoginRegisterActivity {
    @BindView(R.id.edit_phone)
    EditText mPhoneNumber;
    @BindView(R.id.edit_password)
    EditText mPassword;

    /**
     * The context must be an Activity, since the result is requested through it; any other context
     * makes the cast throw.
     */
    public static void open(Context context, Bundle args, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (args != null) intent.putExtras(args);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, so the result is delivered back to that fragment.
     */
    public static void open(Fragment fragment, Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        if (args != null) intent.putExtras(args);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_login)
    public void onLoginClicked() {
        if (checkInput()) {
            Map<String, String> params = ApiParams.getLoginParams(mPhoneNumber.getText().toString(), mPassword.getText().toString());
            Subscription s = apiService.login(params)
                    .compose(SchedulersCompat.<LoginModel>applyIoSchedulers())
                    .subscribe(new Action1<LoginModel>() {
                        @Override
                        public void call(LoginModel loginResponse) {
                            // On success the progress indicator is not dismissed here and the
                            // response goes to loginHX; failures and errors dismiss it.
                            if (loginResponse.isSuccess()) {
                                loginHX(loginResponse);
                            } else {
                                dismissProgress();
                                showToast(loginResponse.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(LoginActivity.this, throwable);
                        }
                    });
            showProgress();
            addSubscription(s);
        }
    }

    @OnClick(R.id.tv_hint_forget_password)
    public void onForgetPasswordClicked() {
        RegisterActivity.openForgetPwd(this);
    }

    @OnClick(R.id.tv_hint_fast_register)
    public void onFastRegisterClicked() {
        Bundle args = new Bundle();
        // Forwards this screen's isGoToMain flag to registration under EXTRA_GOTO_MAIN, then
        // finishes login so it is not left beneath.
        args.putBoolean(EXTRA_GOTO_MAIN, isGoToMain);
        RegisterActivity.open(this, args);
        finish();
    }

    @OnClick(R.id.btn_wechat_login)
    public void onLoginWithWeChatClicked() {
        // mPlatform must be set before the SDK call, because onComplete reads it instead of its
        // platform argument to choose the id key and type code.
        mPlatform = SHARE_MEDIA.WEIXIN;
        UMShareAPI.get(this).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    @OnClick(R.id.btn_weibo_login)
    public void onLoginWithWeiboClicked() {
        mPlatform = SHARE_MEDIA.SINA;
        UMShareAPI.get(this).getPlatformInfo(mActivity, SHARE_MEDIA.SINA, umAuthListener);
    }

    @OnClick(R.id.btn_qq_login)
    public void onLoginWithQQClicked() {
        mPlatform = SHARE_MEDIA.QQ;
        UMShareAPI.get(this).getPlatformInfo(mActivity, SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * 检查登录模块中所有的输入
     *
     * @return true只有全部输入正确 , false 只要有一条不正确
     */
    private boolean checkInput() {
        // 检查手机号码
        if (TextUtils.isEmpty(mPhoneNumber.getText().toString())) {
            // Only emptiness is checked, phone first; the first empty field stops the check with a
            // toast.
            showToast("请输入手机号");
            return false;
        }
        // 检查密码
        if (TextUtils.isEmpty(mPassword.getText().toString())) {
            showToast("请输入密码！");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the SDK finish the authorization it launched
        // and call umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Platform chosen by the last social login button; it changes only when another button is
     * pressed.
     */
    private SHARE_MEDIA mPlatform;
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            Toast.makeText(getApplicationContext(), "第三方授权成功", Toast.LENGTH_SHORT).show();

            String uid = "";
            String type = "";

            // Weibo maps to type "3" and WeChat to "1" using its openid key, while QQ maps to "2";
            // any other platform leaves both uid and type empty.
            if (mPlatform == SHARE_MEDIA.SINA) {
                uid = data.get("uid");
                type = "3";
            } else if (mPlatform == SHARE_MEDIA.WEIXIN) {
                uid = data.get("openid");
                type = "1";
            } else if (mPlatform == SHARE_MEDIA.QQ) {
                uid = data.get("uid");
                type = "2";
            }

            // A missing key in data leaves uid null, which is passed on unchanged; thirdPartLogin
            // shows progress itself.
            thirdPartLogin(type, uid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "第三方授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "第三方授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    public void thirdPartLogin(String type, String openId) {
        Map<String, String> map = ApiParams.getLoginThirdPartyParams(type, openId);

        Subscription s = apiService.loginThirdParty(map)
                .compose(SchedulersCompat.<LoginThirdPartyModel>applyIoSchedulers())
                .subscribe(new Action1<LoginThirdPartyModel>() {
                    @Override
                    public void call(LoginThirdPartyModel loginResponse) {
                        // Progress is dismissed before branching, on success as well, before
                        // loginHX runs.
                        dismissProgress();
                        if (loginResponse.isSuccess()) {
                            loginHX(loginResponse);
                        } else if (loginResponse.isNeedRegister()) {
                            if (!TextUtils.isEmpty(openId)) {
                                RegisterActivity.open(mActivity, mPlatform, openId);
                                finish();
                            }
                        } else {
                            showToast(loginResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(LoginActivity.this, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }
}
