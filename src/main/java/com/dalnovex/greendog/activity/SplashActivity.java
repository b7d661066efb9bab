/*
 * Keeps the splash screen up while, for a logged-in chat user, all local conversations are loaded
 * in the background. Two seconds after that work ends it opens MainActivity and finishes.
 */
package com.dalnovex.greendog.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.dalnovex.greendog.HXHelper;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class SplashActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);


        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                // Runs off the main thread. When no chat user is logged in, nothing is loaded and
                // the method returns at once.
                long start = System.currentTimeMillis();
                if (HXHelper.getInstance().isLoggedIn()) {
                    // 已登录时预先加载本地会话
                    EMClient.getInstance().chatManager().loadAllConversations();
                    return System.currentTimeMillis() - start;
                }
                return start;
            }

            @Override
            protected void onPostExecute(Long costTime) {
                // The two-second delay starts only after the background work completes, so a slow
                // load makes the splash last longer. Calling finish() means Back from MainActivity
                // does not return to the splash.
                Observable
                        .timer(2, TimeUnit.SECONDS)
                        .compose(SchedulersCompat.applyNewSchedulers())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                MainActivity.open(mActivity);
                                finish();
                            }
                        });
            }
        }.execute();
    }
}
