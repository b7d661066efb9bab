/*
 * Process-wide record of the logged-in user, kept in the SharedPreferences file "userdata".
 * saveUserData builds a new instance from a login response and writes each value;
 * checkUserDataExist rebuilds the instance from storage when a non-zero uid is saved;
 * clearUserData drops both. getInstance only returns what one of these has set, so code must call
 * saveUserData or checkUserDataExist before reading user fields.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;

import org.json.JSONObject;

/**
 * UserData
 */
public class UserData {

    //============ User properties ============

    private String _user_token;     //user_token:用户唯一标识
    private String _user_name;      //username:用户名
    private String _user_password;  //password:账号密码
    private long   _user_uid;       //uid:用户uid
    private String _user_is_public; //is_public
    private String _user_if_complte;  //if_complte:是否完成了注册流程，=1表示已补全
    private int    _user_wx_binding; //是否绑定微信
    private int    _user_qq_binding; //是否绑定qq
    private int    _user_wb_binding; //是否绑定微博

    /**
     * Not persisted; set at runtime (for instance by MineInfoModel) and lost when the instance is
     * rebuilt or cleared.
     */
    public String nickName = "";    //用户昵称
    public String avatar = "";      //用户头像

    //============ User singleton object ============

    private static UserData _instance = null;

    /**
     * Returns null until saveUserData or checkUserDataExist has created an instance, and again
     * after clearUserData.
     */
    public static UserData getInstance() {
        if (_instance != null) {
            return _instance;
        }
        return null;
    }

    private UserData() {

    }

    public long uid() {
        return _user_uid;
    }

    public String user_token() {
        return _user_token;
    }

    public String userName() {
        return _user_name;
    }

    public String password() {
        return _user_password;
    }

    /**
     * Updates memory and storage together, using commit so the write finishes before the method
     * returns.
     */
    public void setComplte() {
        _user_if_complte = "1";
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tag_if_complte, _user_if_complte);
        editor.commit();
    }

    /**
     * Parses the stored string, so it throws NumberFormatException when no numeric value was saved
     * for if_complte.
     */
    public int if_complte() {
        return Integer.valueOf(_user_if_complte);
    }

    //============ Save user data properties ============

    private static SharedPreferences _sp = null;
    /**
     * Opens the preferences file once with a double check so concurrent first calls share one
     * handle; StupidedDogApplication must already have its instance set.
     */
    private static SharedPreferences getSharedPreferences() {
        if (_sp == null) {
            synchronized (SharedPreferences.class) {
                if (_sp == null) {
                    _sp = StupidedDogApplication.getInstance().getSharedPreferences("userdata", // 存储文件名
                            Context.MODE_PRIVATE);
                }
            }
        }
        return _sp;
    }

    private static final String tag_token = "user_token";
    private static final String tag_im_data = "imdata";
    private static final String tag_name = "username";
    private static final String tag_password = "password";
    private static final String tag_uid = "uid";
    private static final String tag_is_public = "is_public";
    private static final String tag_if_complte = "if_complte";
    private static final String tag_third_party = "thirdparty";
    private static final String tag_wx_binding = "if_wx_binding";
    private static final String tag_qq_binding = "if_qq_binding";
    private static final String tag_wb_binding = "if_wb_binding";
    /**
     * Replaces _instance before any key is read, so an exception partway leaves a partly filled
     * instance in memory while the editor changes, applied only at the end, are never written.
     */
    public static void saveUserData(JSONObject object) throws Exception {
        _instance = new UserData();
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();

        // get(...).toString() accepts a token sent as either a string or a number.
        String user_token = object.get(tag_token).toString();
        _instance._user_token = user_token;
        editor.putString(tag_token, user_token);

        // Username and password come from the nested imdata object, while uid, is_public and
        // if_complte come from the top level.
        JSONObject userData = object.getJSONObject(tag_im_data);

        String username = userData.getString(tag_name);
        _instance._user_name = username;
        editor.putString(tag_name, username);

        String password = userData.getString(tag_password);
        _instance._user_password = password;
        editor.putString(tag_password, password);

        // Stored as a long; checkUserDataExist treats 0 as no saved user.
        long uid = object.getLong(tag_uid);
        _instance._user_uid = uid;
        editor.putLong(tag_uid, uid);

        String is_public = object.getString(tag_is_public);
        _instance._user_is_public = is_public;
        editor.putString(tag_is_public, is_public);

        String is_complte = object.getString(tag_if_complte);
        _instance._user_if_complte = is_complte;
        editor.putString(tag_if_complte, is_complte);

        //thirdparty
        JSONObject thirdParty = object.getJSONObject(tag_third_party);
        // The three binding flags are read from the nested thirdparty object.
        int wx_binding = thirdParty.getInt(tag_wx_binding);
        _instance._user_wx_binding = wx_binding;
        editor.putInt(tag_wx_binding, wx_binding);

        int qq_binding = thirdParty.getInt(tag_qq_binding);
        _instance._user_qq_binding = qq_binding;
        editor.putInt(tag_qq_binding, qq_binding);

        int wb_binding = thirdParty.getInt(tag_wb_binding);
        _instance._user_wb_binding = wb_binding;
        editor.putInt(tag_wb_binding, wb_binding);

        // apply writes in the background, unlike commit in setComplte and clearUserData.
        editor.apply();
    }

    /**
     * Removes every key in the userdata file and the in-memory instance, so getInstance returns
     * null afterwards.
     */
    public static void clearUserData() {
        _instance = null;
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Loads the instance as a side effect when a uid is found, so a true result means getInstance
     * is ready to use.
     */
    public static boolean checkUserDataExist() {
        boolean isExist = false;
        long uid = getSharedPreferences().getLong(tag_uid, 0);
        if (uid != 0) {
            isExist = true;
            initUserDataFromSharedPrefences();
        }
        return isExist;
    }

    /**
     * Missing keys fall back to "" for strings and 0 for numbers; nickName and avatar keep their
     * "" defaults.
     */
    private static void initUserDataFromSharedPrefences() {
        UserData data = new UserData();
        SharedPreferences sp = getSharedPreferences();
        data._user_token = sp.getString(tag_token, "");
        data._user_name = sp.getString(tag_name, "");
        data._user_password = sp.getString(tag_password, "");
        data._user_uid = sp.getLong(tag_uid, 0);
        data._user_is_public = sp.getString(tag_is_public, "");
        data._user_if_complte = sp.getString(tag_if_complte, "");
        data._user_wx_binding = sp.getInt(tag_wx_binding, 0);
        data._user_qq_binding = sp.getInt(tag_qq_binding, 0);
        data._user_wb_binding = sp.getInt(tag_wb_binding, 0);
        _instance = data;
    }
}
