/*
 * Lets a signed-in user change the password: the back icon closes the screen and the confirm
 * button checks that the two new-password fields match, then sends old and new passwords through
 * NetWorkUtils.modifyPassWord. The reply is posted through _handler and parsed by
 * checkmodifyResultString, which shows the server message and closes the screen only on success.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;

import org.json.JSONObject;

public class ModifyPasswordActivity extends AppCompatActivity {
    private ImageView backIV;
    private EditText oldPassWordTxt;
    private EditText newPasswordTxt;
    private EditText reNewPassWordTxt;
    private Button sureBtn;
    /**
     * Created in onCreate on the main thread, so replies posted through it run there.
     */
    private Handler _handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler=new Handler();
        setContentView(R.layout.activity_modify_password);
        initView();
        initListenr();

    }

    private void initView() {
        backIV = (ImageView) findViewById(R.id.act_modifypassword_back);
        sureBtn = (Button) findViewById(R.id.act_modify_surebtn);
        oldPassWordTxt = (EditText) findViewById(R.id.act_midfiy_edittxt);
        newPasswordTxt = (EditText) findViewById(R.id.act_midfiy_editnewtxt);
        reNewPassWordTxt = (EditText) findViewById(R.id.act_midfiy_editretxt);
    }
    /**
     * Starts this screen from any context, with no extras.
     */
    public static void startActivityWithId(Context context)
    {
        Intent i = new Intent(context,ModifyPasswordActivity.class);
        context.startActivity(i);
    }

    private void initListenr() {
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureBtn.setOnClickListener(sureClickListener);
    }

    private View.OnClickListener sureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fields are read at click time, and nothing is sent while the repeat differs from the
            // new password. The result is posted through _handler, and a null body only shows the
            // retry toast.
            if (!newPasswordTxt.getText().toString().equals(reNewPassWordTxt.getText().toString())) {
                StupidedDogApplication.getInstance().shortToast("两次输入的新密码不一致");
                return;
            }
            // Only the new password field is sent; the repeat field serves only the match check
            // above.
            NetWorkUtils.modifyPassWord(oldPassWordTxt.getText().toString(), newPasswordTxt.getText().toString(), new Callback<String>() {
                @Override
                public void callback(final String body) {
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (body!=null){
                                checkmodifyResultString(body);
                            }else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        }
                    });
                }
            });
        }
    };

    private void checkmodifyResultString(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A missing errcode or errmsg key, or malformed JSON, throws into the retry toast
            // below.
            jsonObject.get("errcode").toString();//状态码
            String errMsg = jsonObject.get("errmsg").toString();//错误内容
            StupidedDogApplication.getInstance().shortToast(errMsg);
            // Success is judged by the exact message text; on any other message the fields stay as
            // typed for another try.
            if (errMsg.equals("修改成功")){
                finish();
            }
        } catch (Exception e) {
            StupidedDogApplication.getInstance().shortToast("请重试");
            e.printStackTrace();
        }
    }
}
