package com.dalnovex.greendog;

import android.app.Application;

/**
 * The Application of greendog; its set-up is in ApplicationDelegate.
 */
public class GreenDogApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationDelegate.onCreate(this);
    }
}
