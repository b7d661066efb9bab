/*
 * Stand-in for Umeng share and sign-in (not served here): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
