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
    private static boolean sGlideTagSet;

    public static void onCreate(Application application) {
        sApplication = application;
        Remember.init(application, application.getPackageName());
        // avatars that Glide loads also carry their user id as the view's tag; Glide takes the key
        // once per process (a host may create the Application again in the same one)
        if (!sGlideTagSet) {
            ViewTarget.setTagId(R.id.glide_tag);
            sGlideTagSet = true;
        }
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
