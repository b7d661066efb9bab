/*
 * Stand-in for Umeng share and sign-in (not served here): the screen WeChat returns to. The
 * stand-in never hands over to WeChat, so nothing comes back; it closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
