package com.dalnovex.greendog;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.request.target.ViewTarget;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.tumblr.remember.Remember;

/**
 * The app's set-up, run by GreenDogApplication when the app starts, and the app's context for code
 * that has none at hand.
 */
public class ApplicationDelegate {

    private static Application sApplication;

    public static void onCreate(Application application) {
        sApplication = application;
        Remember.init(application, application.getPackageName());
        // the server setting is read now, so that each start of the app takes the current one
        BaseAppCompatActivity.apiService = BaseAppCompatActivity.createApiService();
        HXHelper.getInstance().init(application);
        // avatars carry their user id as tag, which Glide may not find on its targets; Glide
        // takes its tag id once a process (a host may start the app more than once in one)
        try {
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException alreadySet) {
            // set by an earlier start in this process
        }
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Resources getResources() {
        return sApplication.getResources();
    }
}
