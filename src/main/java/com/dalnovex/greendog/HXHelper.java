package com.dalnovex.greendog;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The app's link to the chat SDK: logs the chat account in and out, and keeps on this device the
 * profiles (avatar, nickname, verified flag) of the chat users met, which EaseUI asks for by chat
 * user name.
 */
public class HXHelper {
    private static final String USER_DB = "hx_users";

    private static HXHelper instance;

    private Context appContext;

    public static synchronized HXHelper getInstance() {
        if (instance == null) {
            instance = new HXHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        EaseUI.getInstance().setUserProfileProvider(username -> getUserFromDb(username));
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void login(String username, String password, EMCallBack callback) {
        EMClient.getInstance().login(username, password, callback);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void saveUserDB(String imUser, String avatar, String nickname, String verified) {
        if (imUser == null || appContext == null) {
            return;
        }
        userDb().edit()
                .putString(imUser + ".avatar", avatar)
                .putString(imUser + ".nickname", nickname)
                .putString(imUser + ".verified", verified)
                .putBoolean(imUser, true)
                .apply();
    }

    /**
     * The saved profile of a chat user, or null when none was saved.
     */
    public EaseUser getUserFromDb(String username) {
        if (username == null || appContext == null) {
            return null;
        }
        SharedPreferences db = userDb();
        if (!db.getBoolean(username, false)) {
            return null;
        }
        EaseUser user = new EaseUser(username);
        user.setAvatar(db.getString(username + ".avatar", null));
        user.setNickname(db.getString(username + ".nickname", null));
        user.setVerfiy(db.getString(username + ".verified", null));
        return user;
    }

    private SharedPreferences userDb() {
        return appContext.getSharedPreferences(USER_DB, Context.MODE_PRIVATE);
    }
}
