/*
 * Runs a login screen: the account and password fields gate a login button, which sends both
 * values through NetWorkUtils.login and then acts on the server's JSON reply. Text watchers on
 * both fields call checkLoginBtnEnable on every edit, so the button state follows the current
 * text. The network callback hands the reply to _handler, which onCreate builds on the main
 * thread, so parsing, toasts and activity launches run there. A reply whose errmsg reads as
 * success is saved via UserData and leads to either profile editing or the main frame. The
 * register, forgot-password and back controls only start other screens or finish this one.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.UserData;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;

import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Created in onCreate before any listener can fire, so it is bound to the main looper; login
     * replies are posted through it.
     */
    private Handler _handler;
    private EditText _accountEdit;//账号
    private EditText _passwordEdit;//密码
    private Button _loginBtn;//登录按钮
    private TextView _registerTv;//注册
    private TextView _forgotTv;//忘记密码
    private ImageView _agreeIv;//同意条款选框
    private TextView _termServiceTv;//服务条款
    private ImageView _backIv;//返回按钮
    //其他登录按钮
    private LinearLayout _qqLoginLayout;
    private LinearLayout _weixinLoginLayout;
    private LinearLayout _weiboLoginLayout;
    /**
     * Re-checks the button on each edit of the account field; only onTextChanged does any work.
     */
    private TextWatcher accountTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkLoginBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Same check as the account watcher, so editing either field can enable or disable the button.
     */
    private TextWatcher passTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkLoginBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private View.OnClickListener loginBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads both fields at click time, so the values sent are the ones that enabled the
            // button. The callback may arrive off the UI thread, hence the post to _handler before
            // touching the UI.
            NetWorkUtils.login(_accountEdit.getText().toString(), _passwordEdit.getText().toString(), new Callback<String>() {
                @Override
                public void callback(final String body) {
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null body stands for a failed request and only shows the retry
                            // toast; nothing else changes.
                            if (body != null) {
                                checkLoginResultString(body);
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        }
                    });
                }
            });
        }
    };
    private View.OnClickListener agreeIvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    private View.OnClickListener othersLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Order matters: the handler and views must exist before initListener attaches listeners
        // that use them.
        _handler = new Handler();
        initFindView();
        initListener();
        initLoad();
    }

    private void initFindView() {
        _backIv = (ImageView) findViewById(R.id.act_login_back_iv);
        _accountEdit = (EditText) findViewById(R.id.act_login_account_et);
        _passwordEdit = (EditText) findViewById(R.id.act_login_password_et);
        _loginBtn = (Button) findViewById(R.id.act_login_button);
        _registerTv = (TextView) findViewById(R.id.act_login_register_tv);
        _forgotTv = (TextView) findViewById(R.id.act_login_forgot_password_tv);
        _agreeIv = (ImageView) findViewById(R.id.act_login_agree_iv);
        _termServiceTv = (TextView) findViewById(R.id.act_login_term_service_tv);
        //第三方登录——
        _qqLoginLayout = (LinearLayout) findViewById(R.id.act_login_qq_ll);
        _weixinLoginLayout = (LinearLayout) findViewById(R.id.act_login_weixin_ll);
        _weiboLoginLayout = (LinearLayout) findViewById(R.id.act_login_weibo_ll);
        // Starts disabled; it becomes clickable only after a text change passes
        // checkLoginBtnEnable.
        _loginBtn.setEnabled(false);
    }

    private void initListener() {
        _backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        _accountEdit.addTextChangedListener(accountTextWatch);
        _passwordEdit.addTextChangedListener(passTextWatch);
        _loginBtn.setOnClickListener(loginBtnClickListener);
        _registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens registration on top of this screen without finishing it, so going back
                // returns here.
                view.getContext().startActivity(new Intent(view.getContext(), RegisterActivity.class));
            }
        });
        _forgotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), ResetPasswordActivity.class));
            }
        });
        _termServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initLoad() {
    }

    //判断登录按钮是否可以点击
    private void checkLoginBtnEnable() {
        // Disables first and re-enables only when both rules pass: account exactly 11 characters
        // and password at least 6. For example, 11 and 6 characters enable it, while 10 and 6, or
        // 11 and 5, leave it disabled.
        _loginBtn.setEnabled(false);
        if (_accountEdit.getText() != null && _accountEdit.getText().length() == 11 &&
                _passwordEdit.getText() != null && _passwordEdit.getText().length() > 5) {
            _loginBtn.setEnabled(true);
        }
    }

    private void checkLoginResultString(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            jsonObject.get("errcode").toString();//状态码
            // Both keys must be present; a missing key or malformed JSON throws and falls into the
            // retry toast below.
            String errMsg = jsonObject.get("errmsg").toString();//错误内容
            // The server message is shown whatever it says, before success is checked.
            StupidedDogApplication.getInstance().shortToast(errMsg);
            // Success is decided by the exact message text, not the status code; any other message
            // leaves the user on this screen to try again.
            if (errMsg.equals("登录成功")) {
                UserData.saveUserData(jsonObject);
                // An if_complte value of 0 sends the user to fill in the personal profile first;
                // any other value goes straight to the main frame.
                if(UserData.getInstance().if_complte()==0) {
                    startActivity(new Intent(this, EditPersonalInfoActivity.class));
                }else {
                    startActivity(new Intent(this, MainFrameActivity.class));
                }
                // Finishing removes the login screen, so going back from the next screen does not
                // return to it.
                finish();
            }
        } catch (Exception e) {
            StupidedDogApplication.getInstance().shortToast("请重试");
            e.printStackTrace();
        }
    }
}
