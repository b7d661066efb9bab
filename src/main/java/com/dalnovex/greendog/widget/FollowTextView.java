/*
 * Follow/unfollow button for a user or a topic that keeps its label, text color and background in
 * step with a follow flag. setupData binds the target type, the id and the host activity; a click
 * checks login and then calls follow with the current flag, which sends either a cancel or an add
 * request. On success the view flips its state and posts a FollowStateChangedEvent on the default
 * EventBus. A relogin response opens the login screen, and other failures show a toast or a
 * network error.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.FollowStateChangedEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class FollowTextView extends TextView {
    /**
     * Type values are also sent as the channel id, so TYPE_USER goes out as "1" and TYPE_TOPIC as
     * "2".
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_TOPIC = 2;

    private int type;
    private String dataId;
    /**
     * True when the target is already followed; a click passes it to follow, so true means the
     * click unfollows.
     */
    private boolean followState;

    private int followBgResId = R.drawable.selector_common_btn_gray;
    private int unFollowBgResId = R.drawable.selector_common_btn_blue;

    /**
     * Only set when setupData receives a BaseAppCompatActivity; while it is null, follow does
     * nothing.
     */
    private BaseAppCompatActivity activity;


    public FollowTextView(Context context) {
        super(context);
        init();
    }

    public FollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Starts with the unfollowed look until setupData supplies the real state.
        setFollowState(false);
        setOnClickListener(v -> {
            // Without a bound activity the login check falls back to the view's own context.
            if (Preference.checkLogin(activity == null ? getContext() : activity))
                follow(followState);
        });
    }

    public void setupData(Context context, int type, String dataId, boolean followState) {
        // Any other context leaves the previously bound activity, or null, in place.
        if (context instanceof BaseAppCompatActivity)
            this.activity = (BaseAppCompatActivity) context;

        this.type = type;
        this.dataId = dataId;
        setFollowState(followState);
    }

    public void setFollowState(boolean followState) {
        this.followState = followState;
        setText(followState ? "已关注" : "关注");
        setTextColor(ContextCompat.getColor(getContext(), followState ? R.color.text_color_6 : android.R.color.white));
        setBackgroundResource(followState ? followBgResId : unFollowBgResId);
    }

    public void setFollowBackgroundResource(int followBgResId, int unFollowBgResId) {
        this.followBgResId = followBgResId;
        this.unFollowBgResId = unFollowBgResId;
        // Reapplies the background at once, so new resources show without waiting for the next
        // state change.
        setBackgroundResource(followState ? followBgResId : unFollowBgResId);
    }

    public void follow(boolean follow) {
        if (activity != null) {
            String channelId = String.valueOf(type);
            // Only the id matching the type is filled; for any other type value both stay null.
            String followId = type == TYPE_USER ? dataId : null;
            String topicId = type == TYPE_TOPIC ? dataId : null;
            // Disabled until the response or the error arrives, so repeated taps cannot send
            // overlapping requests.
            setEnabled(false);
            if (follow) {
                Map<String, String> params = ApiParams.getCancelFollowParams(Preference.getUserId(), Preference.getUserToken(), channelId, followId, topicId);
                Subscription s = BaseAppCompatActivity.apiService.cancelFollow(params).compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(response -> {
                            setEnabled(true);
                            activity.dismissProgress();
                            if (response.isSuccess()) {
                                followState = false;
                                setFollowState(false);
                                EventBus.getDefault().post(new FollowStateChangedEvent(type, dataId, followState));
                            } else if (response.needRelogin()) {
                                // A response that needs relogin opens LoginActivity for a result
                                // with LOGIN_REQUEST_CODE and leaves the button's state unchanged.
                                LoginActivity.open(activity, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                activity.showToast(response.getErrmsg());
                            }
                        }, throwable -> {
                            setEnabled(true);
                            activity.dismissProgress();
                            NetworkError.showException(activity, throwable);
                        });
                // The progress indicator is shown after subscribing; each callback dismisses it
                // and re-enables the button, and the activity is handed the subscription.
                activity.showProgress();
                activity.addSubscription(s);
            } else {
                Map<String, String> params = ApiParams.getAddFollowParams(Preference.getUserId(), Preference.getUserToken(), channelId, followId, topicId);
                Subscription s = BaseAppCompatActivity.apiService.addFollow(params).compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(response -> {
                            setEnabled(true);
                            activity.dismissProgress();
                            if (response.isSuccess()) {
                                followState = true;
                                setFollowState(true);
                                EventBus.getDefault().post(new FollowStateChangedEvent(type, dataId, followState));
                            } else if (response.needRelogin()) {
                                LoginActivity.open(activity, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                activity.showToast(response.getErrmsg());
                            }
                        }, throwable -> {
                            setEnabled(true);
                            activity.dismissProgress();
                            NetworkError.showException(activity, throwable);
                        });
                activity.showProgress();
                activity.addSubscription(s);
            }
        }
    }
}
