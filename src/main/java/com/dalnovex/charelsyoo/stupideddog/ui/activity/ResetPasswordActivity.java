/*
 * Lets a user reset their password by entering a mobile number, an SMS verification code and a new
 * password. Three text watchers recheck the inputs on every edit: the get-code view is enabled
 * only while the number has 11 characters, and the confirm button only when that holds, the code
 * is non-empty and the password has at least 6 characters. The get-code view and the confirm
 * button send the typed values through NetWorkUtils. Each reply is posted through a Handler made
 * in onCreate, so the toasts and finish() run on the thread that created it. Only a reply equal to
 * the reset-success string closes the screen.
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

public class ResetPasswordActivity extends AppCompatActivity {
    /**
     * Set to true once the send-code reply equals the send-success string.
     */
    private boolean alreadyGetSMSCode;

    private EditText _mobileNumberEdit;
    private EditText _SMSCodeEdit;
    private EditText _passwordEdit;
    private TextView _getSMSCodeTv;
    private Button _confirmBtn;

    /**
     * Created in onCreate, on the main thread, so that network callbacks posted to it touch views
     * on that thread.
     */
    private Handler _handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        this._handler = new Handler();
        // Views must be found before initListener, because it attaches listeners to these fields.
        initFindView();
        initListener();
    }

    private void initFindView() {
        this._mobileNumberEdit = (EditText) findViewById(R.id.act_reset_password_mobile_number_et);
        this._SMSCodeEdit = (EditText) findViewById(R.id.act_reset_password_sms_code_et);
        this._passwordEdit = (EditText) findViewById(R.id.act_reset_password_set_password_et);
        this._getSMSCodeTv = (TextView) findViewById(R.id.act_reset_password_getsmscode_tv);
        this._confirmBtn = (Button) findViewById(R.id.act_reset_password_button);
    }

    private void initListener() {
        findViewById(R.id.act_reset_password_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this._mobileNumberEdit.addTextChangedListener(mobileNumberTextWatch);
        this._SMSCodeEdit.addTextChangedListener(SMSCodeTextWatch);
        this._passwordEdit.addTextChangedListener(passwordTextWatch);
        this._getSMSCodeTv.setOnClickListener(getSMSCodeListener);
        this._confirmBtn.setOnClickListener(confirmListener);
    }

    /**
     * Recomputes the confirm state from all three fields, so any watcher can call it after its own
     * field changes.
     */
    private void checkConfirmBtnEnable() {
        // Disabling first means the button ends up enabled only if every condition below passes,
        // whatever its previous state.
        this._confirmBtn.setEnabled(false);
        // For example, an 11-character number, code "1" and password "abcdef" (length 6 > 5)
        // enable the button, while the password "abcde" leaves it disabled.
        if (this._mobileNumberEdit.getText() != null && this._mobileNumberEdit.getText().toString().length() == 11
                && this._SMSCodeEdit.getText() != null && this._SMSCodeEdit.getText().length() > 0
                && this._passwordEdit.getText() != null && this._passwordEdit.getText().length() > 5) {
            this._confirmBtn.setEnabled(true);
        }
    }

    /**********************Listener******************************/

    private TextWatcher mobileNumberTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the field's whole current text, so a 10- or 12-character number leaves the
            // get-code view disabled.
            _getSMSCodeTv.setEnabled(false);
            if (s != null && s.length() == 11) {
                _getSMSCodeTv.setEnabled(true);
            }
            // The number length also gates the confirm button, so this is rechecked here as well.
            checkConfirmBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher SMSCodeTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkConfirmBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher passwordTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkConfirmBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**************************************************************/

    private View.OnClickListener getSMSCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends whatever number is currently typed, along with the fixed argument 2 that
            // NetWorkUtils.sendVerifyCode takes.
            NetWorkUtils.sendVerifyCode(_mobileNumberEdit.getText().toString(), 2,
                    new Callback<String>() {
                        @Override
                        public void callback(final String msg) {
                            // Posted to _handler so that the toast and the flag update run on the
                            // main thread.
                            _handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    StupidedDogApplication.getInstance().shortToast(msg);
                                    // Every reply is shown as a toast, but the flag is set only on
                                    // an exact match with the send-success string.
                                    if (msg.equals("发送成功")) {
                                        alreadyGetSMSCode = true;
                                    }
                                }
                            });

                        }
                    });
        }
    };

    /**********************************************************/

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three values are read at click time, so they match what the confirm check last
            // approved unless a field changed in between.
            NetWorkUtils.resetPassword(_mobileNumberEdit.getText().toString(),
                    _SMSCodeEdit.getText().toString(),
                    _passwordEdit.getText().toString(),
                    new Callback<String>() {
                        @Override
                        public void callback(final String msg) {
                            _handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null reply gets a generic retry toast instead of the
                                    // server message.
                                    if (msg != null) {
                                        StupidedDogApplication.getInstance().shortToast(msg);
                                        // Only the exact reset-success string closes the screen,
                                        // and any other message leaves the form open for another
                                        // try.
                                        if (msg.equals("重置成功")) {
                                            ResetPasswordActivity.this.finish();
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
}
