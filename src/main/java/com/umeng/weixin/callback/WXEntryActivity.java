/*
 * An activity subclass that adds nothing of its own; all of its behaviour comes from
 * WXCallbackActivity.
 */
package com.umeng.weixin.callback;

public class WXEntryActivity extends WXCallbackActivity {
}
