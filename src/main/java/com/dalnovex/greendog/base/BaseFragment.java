/*
 * Fragment counterpart of BaseAppCompatActivity. It offers the same shared ApiService, a lazily
 * created progress dialog, toasts, a CompositeSubscription of requests and EventBus registration
 * for IEventBus fragments. Cleanup is split in two. onDestroyView cancels current requests and
 * unbinds views, and the subscription set stays usable for a new view. onDestroy closes the set
 * for good and unregisters from EventBus.
 */
package com.dalnovex.greendog.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dalnovex.greendog.api.services.ApiService;
import com.dalnovex.greendog.listener.IEventBus;

import butterknife.Unbinder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: the same helpers as BaseAppCompatActivity. A subclass that binds
 * its views keeps the binding in unbinder; it is unbound with the view.
 */
public class BaseFragment extends Fragment {

    /**
     * Shares the single static client built by the activity base class.
     */
    protected ApiService apiService = BaseAppCompatActivity.apiService;
    protected Unbinder unbinder;
    protected Activity activity;
    protected String TAG = getClass().getSimpleName();

    private ProgressDialog mProgressDialog;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken after attach, so it is null before onAttach.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's life, not the view's, so it pairs with the
        // unregister in onDestroy.
        if (this instanceof IEventBus) {
            BaseAppCompatActivity.registerEventBus(this);
        }
    }

    /**
     * Requests of the old view are dropped with it; the fragment can start new ones.
     */
    @Override
    public void onDestroyView() {
        dismissProgress();
        // clear() unsubscribes current requests but leaves the set open, unlike unsubscribe() in
        // onDestroy, after which new requests are cancelled at once.
        mCompositeSubscription.clear();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a later onDestroyView does not unbind twice.
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.unsubscribe();
        BaseAppCompatActivity.unregisterEventBus(this);
        super.onDestroy();
    }

    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String msg) {
        // A detached fragment or a finishing activity gets no dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg != null ? msg : "请稍候...");
        mProgressDialog.show();
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Toasts are dropped while the fragment has no context, for example when a request
        // finishes after detach.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(@StringRes int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
