/*
 * Logs a failed request and, when a context is given, shows a short toast chosen by the error's
 * type.
 */
package com.dalnovex.greendog.util.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failed request into a short message for the user.
 */
public class NetworkError {

    public static void showException(Context context, Throwable throwable) {
        Log.e("NetworkError", "request failed", throwable);
        if (context == null) {
            return;
        }
        String msg;
        // Order matters: SocketTimeoutException, ConnectException and UnknownHostException are
        // also IOExceptions, so they must be tested before the general IOException branch.
        if (throwable instanceof SocketTimeoutException) {
            msg = "网络连接超时，请稍后重试";
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            msg = "网络连接失败，请检查网络";
        } else if (throwable instanceof HttpException) {
            // The HTTP status goes into the text, e.g. a 500 reply shows the server-error message
            // followed by (500).
            msg = "服务器错误(" + ((HttpException) throwable).code() + ")";
        } else if (throwable instanceof JsonParseException) {
            msg = "数据解析错误";
        } else if (throwable instanceof IOException) {
            msg = "网络错误，请稍后重试";
        } else {
            msg = "出错了，请稍后重试";
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
