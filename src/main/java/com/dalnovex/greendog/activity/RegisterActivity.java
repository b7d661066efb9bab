/*
 * Runs one screen for three flows: plain phone registration, registration linked to a third-party
 * account, and password reset. An int extra read once in onCreate into mLoginType picks the flow.
 * The flow sets the title and button text, the verification-code type requested from the server,
 * and which API call the submit button makes. Each request is built from the phone, code and
 * password fields plus a device token, passed through the Rx scheduler helper, and its
 * subscription is handed to the base activity; the success and error callbacks both dismiss the
 * progress dialog. checkInput validates the fields before any request is sent.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.model.RegisterModel;
import com.dalnovex.greendog.model.RegisterThirdPartyModel;
import com.dalnovex.greendog.model.VerfiyCodeModel;
import com.dalnovex.greendog.model.base.BaseResponse;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class RegisterActivity extends BaseLoginRegisterActivity {
    private static final String EXTRA_LOGIN_TYPE = "extra_login_type";
    private static final String EXTRA_OPEN_ID = "extra_open_id";
    private static final String EXTRA_OPEN_PLATFORM = "extra_open_platform";
    /**
     * The two TYPE_STEP values are not modes; they only tell checkInput how many fields to
     * require: the code request needs the phone alone, the submit needs all three.
     */
    private static final int TYPE_STEP_GETVERIFYCODE = 0;
    private static final int TYPE_STEP_REGISTER = 1;
    /**
     * These are the mode values stored in mLoginType; onCreate reads the extra with getInt, so a
     * caller must put an int extra.
     */
    private static final int TYPE_LOGIN_NORMAL = 101;
    private static final int TYPE_LOGIN_THIRD_PART = 102;
    private static final int TYPE_FORGET_PWD = 103;

    @BindView(R.id.edit_phone)
    EditText mPhoneNum;
    @BindView(R.id.edit_verifyCode)
    EditText mVerifyCode;
    @BindView(R.id.edit_password)
    EditText mPassword;
    @BindView(R.id.btn_register)
    Button mRegister;
    @BindView(R.id.textView)
    TextView mTitleTv;
    @BindView(R.id.tv_userTerm)
    TextView mUserTerm;


    @BindView(R.id.layout_userterm)
    View mLayoutTerm;


    /**
     * Stays TYPE_LOGIN_NORMAL when the intent carries no EXTRA_LOGIN_TYPE, for example after
     * open(context, null).
     */
    private int mLoginType = TYPE_LOGIN_NORMAL;
    /**
     * mOpenId and mPlatform are set only in third-party mode; in the other modes they stay null
     * and the submit path never reads them.
     */
    private String mOpenId;
    private SHARE_MEDIA mPlatform;


    /**
     * Opens the screen for a user who signed in through a social platform but has no account yet;
     * the platform enum goes in as a serializable extra and onCreate casts it back.
     */
    public static void open(Context context, SHARE_MEDIA platform, String openid) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, TYPE_LOGIN_THIRD_PART);
        intent.putExtra(EXTRA_OPEN_ID, openid);
        intent.putExtra(EXTRA_OPEN_PLATFORM, platform);
        context.startActivity(intent);
    }

    /**
     * Copies the caller's bundle as is; without an EXTRA_LOGIN_TYPE key in it, the screen opens in
     * normal registration mode.
     */
    public static void open(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void openForgetPwd(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, TYPE_FORGET_PWD);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // containsKey is checked first because getInt returns 0 for a missing key, and 0 matches
        // none of the mode values.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_LOGIN_TYPE)) {
            mLoginType = getIntent().getExtras().getInt(EXTRA_LOGIN_TYPE);
            if (mLoginType == TYPE_LOGIN_THIRD_PART) {
                mOpenId = getIntent().getExtras().getString(EXTRA_OPEN_ID);
                mPlatform = (SHARE_MEDIA) getIntent().getExtras().get(EXTRA_OPEN_PLATFORM);
                mTitleTv.setText(getString(R.string.third_party_register));
            } else if (mLoginType == TYPE_FORGET_PWD) {
                mTitleTv.setText(getString(R.string.forget_password));
                // Password reset hides the user-terms row and relabels the submit button; normal
                // mode keeps the layout's defaults.
                mLayoutTerm.setVisibility(View.GONE);
                mRegister.setText(R.string.confirm);
            }
        }

        // ORing in UNDERLINE_TEXT_FLAG keeps whatever flags the paint already has while
        // underlining the terms text.
        mUserTerm.getPaint().setFlags(mUserTerm.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    @OnClick(R.id.btn_getVerifyCode)
    public void onGetVerifyCodeClicked() {
        if (checkInput(TYPE_STEP_GETVERIFYCODE)) {
            // The server receives the enum's ordinal as a decimal string, so reordering
            // Constant.VerifyCodeType changes the code type sent; for example, a constant declared
            // second has ordinal 1 and is sent as "1".
            int type = Constant.VerifyCodeType.REGISTER.ordinal();
            if (mLoginType == TYPE_FORGET_PWD) {
                type = Constant.VerifyCodeType.RESETPWD.ordinal();
            } else if (mLoginType == TYPE_LOGIN_THIRD_PART) {
                type = Constant.VerifyCodeType.REGISTER_THIRD_PARTY.ordinal();
            }
            // Both requests need a device token; if it cannot be obtained, the flow stops with a
            // toast before any progress dialog is shown.
            String deviceToken = DeviceUtil.getDeviceToken(RegisterActivity.this);
            if (TextUtils.isEmpty(deviceToken)) {
                showToast("获取唯一标识失败");
                return;
            }
            Map<String, String> params = ApiParams.getSendVerifyCodeParams(mPhoneNum.getText().toString(), type + "", "5", deviceToken);
            // Both callbacks dismiss the progress dialog first; the server's errmsg is toasted
            // whether or not the code was sent, while thrown errors go to NetworkError.
            Subscription s = apiService
                    .getVerifyCode(params)
                    .compose(SchedulersCompat.<VerfiyCodeModel>applyIoSchedulers())
                    .subscribe(new Action1<VerfiyCodeModel>() {
                        @Override
                        public void call(VerfiyCodeModel verfiyCodeModel) {
                            dismissProgress();
                            showToast(verfiyCodeModel.getErrmsg());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(RegisterActivity.this, throwable);
                        }
                    });
            // Progress is shown after the subscription is created, and the subscription is then
            // passed to the base activity's addSubscription.
            showProgress();
            addSubscription(s);
        }
    }

    @OnClick(R.id.tv_userTerm)
    public void onUserTermClicked() {
    }

    @OnClick(R.id.btn_register)
    public void onRegisterClicked() {
        if (checkInput(TYPE_STEP_REGISTER)) {
            final String deviceToken = DeviceUtil.getDeviceToken(RegisterActivity.this);
            if (TextUtils.isEmpty(deviceToken)) {
                showToast("获取唯一标识失败");
                return;
            }
            // Normal and third-party registration both end in loginHX on success, while reset only
            // finishes the screen; any mode value other than normal or reset takes the third-party
            // branch.
            if (mLoginType == TYPE_LOGIN_NORMAL) {
                Map<String, String> params = ApiParams.getRegisterParams(mPhoneNum.getText().toString(), mVerifyCode.getText()
                        .toString(), deviceToken, mPassword.getText().toString());
                Subscription s = apiService
                        .register(params)
                        .compose(SchedulersCompat.<RegisterModel>applyIoSchedulers())
                        .subscribe(new Action1<RegisterModel>() {
                            @Override
                            public void call(RegisterModel registerModel) {
                                dismissProgress();
                                // On failure the server message is toasted and the screen stays
                                // open with its input, so the user can retry.
                                if (registerModel.isSuccess()) {
                                    loginHX(registerModel);
                                } else {
                                    showToast(registerModel.getErrmsg());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgress();
                                NetworkError.showException(RegisterActivity.this, throwable);
                            }
                        });
                showProgress();
                addSubscription(s);
            } else if (mLoginType == TYPE_FORGET_PWD) {
                //找回密码
                Map<String, String> params = ApiParams.getResetPasswordParams(mPhoneNum.getText().toString(), mVerifyCode.getText()
                        .toString(), deviceToken, mPassword.getText().toString());
                Subscription s = apiService
                        .resetPassword(params)
                        .compose(SchedulersCompat.<BaseResponse>applyIoSchedulers())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                dismissProgress();
                                showToast(baseResponse.getErrmsg());
                                // Only a successful reset closes the screen; otherwise the
                                // entered data stays for another try.
                                if (baseResponse.isSuccess()) {
                                    finish();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgress();
                                NetworkError.showException(RegisterActivity.this, throwable);
                            }
                        });
                showProgress();
                addSubscription(s);
            } else {
                // At most one of the three openid parameters is filled, matching the platform; for
                // any other platform, or a null mPlatform, all three are passed to ApiParams as
                // null.
                String wx_openid = null;
                String qq_openid = null;
                String wb_openid = null;

                if (mPlatform == SHARE_MEDIA.SINA) {
                    wb_openid = mOpenId;
                } else if (mPlatform == SHARE_MEDIA.WEIXIN) {
                    wx_openid = mOpenId;
                } else if (mPlatform == SHARE_MEDIA.QQ) {
                    qq_openid = mOpenId;
                }
                Map<String, String> params = ApiParams.getRegisterThirdPartyParams(mPhoneNum.getText().toString(), mVerifyCode.getText()
                        .toString(), deviceToken, mPassword.getText().toString(), wx_openid, qq_openid, wb_openid);
                Subscription s = apiService
                        .registerThirdParty(params)
                        .compose(SchedulersCompat.<RegisterThirdPartyModel>applyIoSchedulers())
                        .subscribe(new Action1<RegisterThirdPartyModel>() {
                            @Override
                            public void call(RegisterThirdPartyModel registerModel) {
                                dismissProgress();
                                // The outcome is handled the same way as in normal registration:
                                // success goes to loginHX with the model, failure toasts the
                                // server message.
                                if (registerModel.isSuccess()) {
                                    loginHX(registerModel);
                                } else {
                                    showToast(registerModel.getErrmsg());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgress();
                                NetworkError.showException(RegisterActivity.this, throwable);
                            }
                        });
                showProgress();
                addSubscription(s);
            }
        }
    }

    /**
     * Validation stops at the first empty field and toasts a prompt for it, checking the phone
     * first, then the verification code, then the password. Only emptiness is tested, so a field
     * of spaces passes.
     */
    private boolean checkInput(int type) {
        if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
            showToast("请输入手机号");
            return false;
        }
        // For the code request only the phone matters, so this returns before the code and
        // password fields, which are normally still empty at that point.
        if (type == TYPE_STEP_GETVERIFYCODE) {
            return true;
        }

        if (TextUtils.isEmpty(mVerifyCode.getText().toString())) {
            showToast("请输入验证码！");
            return false;
        }

        if (TextUtils.isEmpty(mPassword.getText().toString())) {
            showToast("请输入密码！");
            return false;
        }

        return true;
    }
}
