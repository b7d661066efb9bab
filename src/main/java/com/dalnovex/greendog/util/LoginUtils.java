package com.dalnovex.greendog.util;

import android.content.Context;

import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.model.base.BaseResponse;

public class LoginUtils {

    /**
     * 检查Response的请求的code是否需要用户重新登录，
     * 为true 跳转到登录页面
     * 为false 继续加载数据
     * @param context Context
     * @param response BaseResponse
     * @param requestCode 启动登录页面的requestCode
     * @return 返回 是否需要跳转去重新登录
     */
    public static boolean checkRelogin(final Context context, final BaseResponse response, final int
            requestCode) {
        if (context == null || response == null)
            return false;

        if (response.needRelogin()) {
            LoginActivity.open(context, null, requestCode);
            return true;
        } else {
            return false;
        }
    }
}
