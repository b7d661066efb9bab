/*
 * Handles phone-number registration with an SMS code and a password. Text watchers on the three
 * fields recheck, on every change, whether the "get code" link and the register button are
 * enabled. Both network requests go through NetWorkUtils, and their replies are posted to _handler
 * for the main thread. Success is judged by comparing the returned message to fixed texts.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;

public class RegisterActivity extends AppCompatActivity {

    private EditText _mobileNumberEdit;
    private EditText _SMSCodeEdit;
    private EditText _passwordEdit;

    private TextView _getSMSCodeTv;
    private Button _registerBtn;
    private TextView _agreementTv;

    private Handler _handler;

    /**
     * True only after the last send-code reply matched the success text. Any other reply sets it
     * back to false.
     */
    private boolean alreadyGetSMSCode;

    /**
     * Requires the whole input to be 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
     * digits. Example: "13800000000" matches, while "12800000000" and a 10-digit number do not.
     */
    private String telRegex = "[1][34578]\\d{9}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Created on the main thread so that network replies posted to it can update views.
        _handler = new Handler();

        initFindView();
        initListener();
    }

    /**
     * 初始化 View
     */
    private void initFindView() {
        _mobileNumberEdit = ((EditText)findViewById(R.id.act_register_mobile_number_et));
        _SMSCodeEdit = ((EditText)findViewById(R.id.act_register_sms_code_et));
        _passwordEdit = ((EditText)findViewById(R.id.act_register_set_password_et));

        _getSMSCodeTv = ((TextView)findViewById(R.id.act_register_getsmscode_tv));
        _registerBtn = ((Button)findViewById(R.id.act_register_button));
        _agreementTv = ((TextView)findViewById(R.id.act_register_agreement_tv));
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        findViewById(R.id.act_register_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        _mobileNumberEdit.addTextChangedListener(mobileNumberTextWatcher);
        _SMSCodeEdit.addTextChangedListener(SMSCodeTextWatcher);
        _passwordEdit.addTextChangedListener(passwordTextWatcher);

        _getSMSCodeTv.setOnClickListener(getSMSCodeListener);
        _registerBtn.setOnClickListener(registerButtonListener);
        _agreementTv.setOnClickListener(agreementListener);
    }

    private TextWatcher mobileNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Disabled first, so an empty field leaves the link off. After that it is enabled only
            // when the whole text matches telRegex.
            _getSMSCodeTv.setEnabled(false);
            if (s != null && s.length() > 0) {
                _getSMSCodeTv.setEnabled(s.toString().matches(telRegex));
            }
            // The register button state depends on all three fields, so every watcher rechecks it.
            checkRegisterButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher SMSCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkRegisterButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkRegisterButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener getSMSCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the typed number with type 1 as it stands. The reply message is always shown
            // as a toast.
            NetWorkUtils.sendVerifyCode(_mobileNumberEdit.getText().toString(), 1, new Callback<String>() {
                @Override
                public void callback(final String msg) {
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            StupidedDogApplication.getInstance().shortToast(msg);
                            if (msg.equals("发送成功")) {
                                alreadyGetSMSCode = true;
                            } else {
                                alreadyGetSMSCode = false;
                            }
                        }
                    });
                }
            });
        }
    };
    private View.OnClickListener registerButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the raw text of the three fields. The button is only enabled once
            // checkRegisterButtonEnable has passed.
            NetWorkUtils.register(_mobileNumberEdit.getText().toString(), _SMSCodeEdit.getText().toString(), _passwordEdit.getText().toString(), new Callback<String>() {
                @Override
                public void callback(final String msg) {
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null reply asks the user to retry. Only the exact success text
                            // closes the screen, and any other message is shown while the form
                            // stays open.
                            if (msg != null) {
                                StupidedDogApplication.getInstance().shortToast(msg);
                                if (msg.equals("注册成功")) {
                                    finish();
                                }
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        }
                    });
                }
            });
        }
    };
    private View.OnClickListener agreementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * 检查注册信息正确性.
     */
    private void checkRegisterButtonEnable() {
        // The button is disabled first and enabled only if no check returns early. The number is
        // checked for length only, not against telRegex. Example: an 11-character number, code "1"
        // and password "abcde" leave it off, and "abcdef" turns it on.
        _registerBtn.setEnabled(false);
        if (_mobileNumberEdit.getText() == null || _mobileNumberEdit.getText().length() != 11) return;
        if (_SMSCodeEdit.getText() == null || _SMSCodeEdit.getText().length() <= 0) return;
        if (_passwordEdit.getText() == null || _passwordEdit.getText().length() < 6) return;
        _registerBtn.setEnabled(true);
    }

}
