/*
 * Stores app settings and the logged-in user's session in the Remember key-value store, one key
 * per value. The publish draft and the search history are stored as JSON through Gson. Login state
 * is derived rather than stored: a user counts as a visitor whenever the id or the token is empty,
 * so the empty strings written by clearUserInfo are enough to log out. checkLogin builds on that
 * check to prompt for login. A getter returns its default when its key was never written: empty
 * for the user id, true for first run and null for the other strings.
 */
package com.dalnovex.greendog.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalnovex.greendog.dialog.GotoLoginDialog;
import com.dalnovex.greendog.model.ExperiencePublishModel;
import com.tumblr.remember.Remember;

import java.util.List;

public class Preference {
    /**
     * Reads as true until disableFirstRun writes false.
     */
    public static final String FIRST_RUN = "first_run";

    /**
     * Key names in the store; renaming one leaves values saved under the old name unreadable.
     */
    public static final String USER_ID = "user_uid";
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_NAME = "user_name";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_TYPE = "user_type";
    public static final String USER_AVATAR = "avatar";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String IS_VERIFY = "is_verify";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String PUBLISH_EXPERIENCE_CACHE = "publish_experience_cache";
    public static final String IS_COMPLETE = "is_complete";

    public static boolean firstRun() {
        return Remember.getBoolean(FIRST_RUN, true);
    }

    public static void disableFirstRun() {
        Remember.putBoolean(FIRST_RUN, false);
    }

    public static String getUserId() {
        // Defaults to empty rather than null, so a missing id and a cleared id look the same to
        // isVisitor.
        return Remember.getString(USER_ID, "");
    }

    public static void setUserId(String id) {
        Remember.putString(USER_ID, id);
    }

    public static String getUserAccount() {
        return Remember.getString(USER_ACCOUNT, null);
    }

    public static void setUserAccount(String account) {
        Remember.putString(USER_ACCOUNT, account);
    }

    public static void setUserName(String userName) {
        Remember.putString(USER_NAME, userName);
    }

    public static String getUserName() {
        return Remember.getString(USER_NAME, null);
    }

    public static void setUserAvatar(String avatarUrl) {
        Remember.putString(USER_AVATAR, avatarUrl);
    }

    public static String getUserAvatar() {
        return Remember.getString(USER_AVATAR, null);
    }

    public static void setIsVerify(String isVerify) {
        Remember.putString(IS_VERIFY, isVerify);
    }

    public static String getIsVerify() {
        return Remember.getString(IS_VERIFY, null);
    }

     public static void setIsComplete(String isComplete) {
        Remember.putString(IS_COMPLETE, isComplete);
    }

    public static String getIsComplete() {
        return Remember.getString(IS_COMPLETE, null);
    }

    public static String getUserToken() {
        return Remember.getString(USER_TOKEN, null);
    }

    public static void setUserToken(String token) {
        Remember.putString(USER_TOKEN, token);
    }

    /**
     * Both coordinates are stored as text through String.valueOf, so 121.47 becomes "121.47". The
     * parameter order is longitude first, then latitude.
     */
    public static void setLocation(double longitude, double latitude) {
        Remember.putString(LATITUDE, String.valueOf(latitude));
        Remember.putString(LONGITUDE, String.valueOf(longitude));
    }

    public static String getLatitude() {
        return Remember.getString(LATITUDE, null);
    }

    public static String getLongitude() {
        return Remember.getString(LONGITUDE, null);
    }


    public static boolean isVisitor() {
        // A missing or empty id or token marks a visitor; both must be present to count as logged
        // in.
        return TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getUserToken());
    }

    /**
     * Returns true for a logged-in user. Otherwise it shows the go-to-login dialog on the given
     * context and returns false, so the caller can stop the guarded action.
     */
    public static boolean checkLogin(Context context) {
        if (isVisitor()) {
            new GotoLoginDialog(context).show();
            return false;
        }
        return true;
    }

    /**
     * A null draft is stored as an empty string, which getPublishExperienceCache reads back as no
     * draft.
     */
    public static void setPublishExperienceCache(ExperiencePublishModel experiencePublishModel) {
        if (experiencePublishModel == null) {
            Remember.putString(PUBLISH_EXPERIENCE_CACHE, "");
        } else {
            Gson gson = new Gson();
            String cacheString = gson.toJson(experiencePublishModel);
            Remember.putString(PUBLISH_EXPERIENCE_CACHE, cacheString);
        }
    }

    /**
     * Returns null when no draft was stored, when it was cleared to empty, or when the stored JSON
     * fails to parse; the parse error is printed and swallowed.
     */
    public static ExperiencePublishModel getPublishExperienceCache() {
        ExperiencePublishModel experiencePublishModel = null;
        String cacheInfo = Remember.getString(PUBLISH_EXPERIENCE_CACHE, null);
        if (!TextUtils.isEmpty(cacheInfo)) {
            try {
                Gson gson = new Gson();
                experiencePublishModel = gson.fromJson(cacheInfo, ExperiencePublishModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return experiencePublishModel;
    }

    /**
     * A null or empty list is ignored and the previous history stays; clearSearchHistory is the
     * way to erase it.
     */
    public static void setSearchHistory(List<String> keywords) {
        if (keywords != null && keywords.size() > 0) {
            String keywordString = new Gson().toJson(keywords);
            Remember.putString(SEARCH_HISTORY, keywordString);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is stored or the history was cleared.
     */
    public static List<String> getSearchHistory() {
        String keywordString = Remember.getString(SEARCH_HISTORY, null);
        List<String> keywords = null;
        if (!TextUtils.isEmpty(keywordString)) {
            keywords = new Gson().fromJson(keywordString, new TypeToken<List<String>>() {
            }.getType());
        }
        return keywords;
    }

    public static void clearSearchHistory() {
        Remember.putString(SEARCH_HISTORY, "");
    }

    /**
     * Logs out by blanking the session fields, which makes isVisitor true. The first-run flag,
     * location, search history and publish draft are kept.
     */
    public static void clearUserInfo() {
        Remember.putString(USER_ID, "");
        Remember.putString(USER_ACCOUNT, "");
        Remember.putString(USER_NAME, "");
        Remember.putString(USER_TOKEN, "");
        Remember.putInt(USER_TYPE, 0);
        Remember.putString(IS_VERIFY, "");
        Remember.putString(USER_AVATAR, "");
        Remember.putString(IS_COMPLETE, "");
    }
}
