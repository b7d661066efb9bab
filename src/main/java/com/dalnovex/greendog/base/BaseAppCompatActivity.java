/*
 * Base for the app's activities. It holds one static ApiService built by Retrofit over OkHttp, a
 * lazily created progress dialog, and a CompositeSubscription into which subclasses put their Rx
 * requests. onCreate registers screens that implement IEventBus with the default EventBus.
 * onDestroy dismisses the dialog, unsubscribes every collected request and unregisters from
 * EventBus before the activity is torn down. BaseFragment reuses the static client and the two
 * EventBus helpers.
 */
package com.dalnovex.greendog.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.dalnovex.greendog.api.services.ApiService;
import com.dalnovex.greendog.listener.IEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's activities: the server client, a progress dialog, toasts, the requests to
 * cancel when the screen goes, and EventBus for screens marked IEventBus.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * The server's client; its base URL is the system property greendog.server, else
     * ApiService.BASE_API_URL.
     */
    public static ApiService apiService = createApiService();

    /**
     * Set in onCreate, so it is null before that call.
     */
    protected Activity mActivity;
    protected String TAG = getClass().getSimpleName();

    private ProgressDialog mProgressDialog;
    /**
     * After onDestroy unsubscribes it, RxJava's CompositeSubscription unsubscribes any
     * subscription added later at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public static ApiService createApiService() {
        // Retrofit rejects a base URL that does not end in "/", so a value without one gets it
        // appended.
        String baseUrl = System.getProperty("greendog.server", ApiService.BASE_API_URL);
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // A request fails if connecting takes over 15 seconds or a read waits over 30 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The Gson converter parses JSON bodies, and the RxJava adapter lets ApiService methods
        // return Observables; the client is built once, when the class loads.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Only screens marked with IEventBus are registered; the check runs after super.onCreate,
        // so the activity is set up first.
        if (this instanceof IEventBus) {
            registerEventBus(this);
        }
    }

    /**
     * A screen marked IEventBus that declares no @Subscribe method is left unregistered.
     */
    static void registerEventBus(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // EventBus throws when the subscriber has no @Subscribe method; the error is logged
            // instead of crashing the screen.
            Log.w("EventBus", subscriber.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    static void unregisterEventBus(Object subscriber) {
        // Activities that never registered, either unmarked or failed, are skipped.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes. Requests are cancelled so their
        // callbacks cannot touch views of a destroyed screen.
        dismissProgress();
        mCompositeSubscription.unsubscribe();
        unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null subscription is ignored.
     */
    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String msg) {
        // Showing a dialog on a finishing activity would fail, so nothing is shown.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity is created on first use and reused, so repeated calls update the
        // same dialog instead of stacking new ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A null message falls back to the built-in default text.
        mProgressDialog.setMessage(msg != null ? msg : "请稍候...");
        mProgressDialog.show();
    }

    public void dismissProgress() {
        // Safe to call when no dialog was ever shown or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
