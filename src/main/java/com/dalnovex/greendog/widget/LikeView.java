/*
 * An image toggle that shows whether the current user likes an item and switches that like on the
 * server when tapped. setupData supplies the host activity, the item type and its ID. A click
 * first checks login, then like sends a like or unlike request based on the current state and
 * disables the view until onComplete or onError enables it again. A successful reply updates the
 * icon and posts the new state on EventBus.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.LikeStateChangedEvent;
import com.dalnovex.greendog.model.base.BaseResponse;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class LikeView extends ImageView {

    public static final int TYPE_EXPERIENCE = 1;  //养车经验

    public static final int TYPE_DOG_FOOD = 2;  //养生狗粮

    /**
     * Set only by setupData when it is given a BaseAppCompatActivity. While this is null, like
     * sends nothing; the result handlers use it for progress, toasts and login.
     */
    private BaseAppCompatActivity activity;

    /**
     * Stays 0 until setupData runs. 0 matches neither constant, so like does nothing for an unset
     * type.
     */
    private int type; //数据类型

    private String dataId; //数据ID

    /**
     * The state shown on screen. A click passes it to like, so true means an unlike request is
     * sent.
     */
    private boolean likeState; //喜欢状态

    public LikeView(Context context) {
        super(context);
        init();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so each view starts with the unchecked icon and the click
     * handler that checks login.
     */
    private void init() {
        setLikeState(false);
        setOnClickListener(v -> {
            // Before setupData, activity is null, so the view's own context is used for the login
            // check.
            if (Preference.checkLogin(activity == null ? getContext() : activity)) {
                like(likeState);
            }
        });
    }

    /**
     * Call this before the user can tap. A context that is not a BaseAppCompatActivity leaves
     * activity unchanged, and like then does nothing.
     */
    public void setupData(Context context, int type, String dataId, boolean likeState) {
        if (context instanceof BaseAppCompatActivity) {
            this.activity = (BaseAppCompatActivity) context;
        }
        this.type = type;
        this.dataId = dataId;
        setLikeState(likeState);
    }

    public void setLikeState(boolean likeState) {
        this.likeState = likeState;
        setImageResource(likeState ?
                R.drawable.ic_experience_like_checked : R.drawable.ic_experience_like_unchecked);
    }

    /**
     * The argument is the current state, not the target. like(true) sends the cancel request and
     * reports false to onComplete; like(false) sends the like request and reports true.
     */
    public void like(boolean like) {
        if (activity != null) {
            if (type == TYPE_EXPERIENCE) {
                // Disabled so that repeated taps cannot start a second request. onComplete and
                // onError both enable it again.
                setEnabled(false);
                Subscription s;
                if (like) {
                    Map<String, String> params = ApiParams.getCancelLikeExperianceParams(
                            Preference.getUserId(), Preference.getUserToken(), dataId);
                    s = BaseAppCompatActivity.apiService.cancelLikeExperience(params)
                            .compose(SchedulersCompat.applyIoSchedulers())
                            .subscribe(response -> onComplete(response, false),
                                    this::onError);
                } else {
                    Map<String, String> params = ApiParams.getLikeExperianceParams(
                            Preference.getUserId(), Preference.getUserToken(), dataId);
                    s = BaseAppCompatActivity.apiService.likeExperience(params)
                            .compose(SchedulersCompat.applyIoSchedulers())
                            .subscribe(response -> onComplete(response, true),
                                    this::onError);
                }
                // The subscription is handed to the activity, and the progress shown here is
                // dismissed by the result handlers.
                activity.showProgress();
                activity.addSubscription(s);
            } else if (type == TYPE_DOG_FOOD) {
                setEnabled(false);
                Subscription s;
                if (like) {
                    Map<String, String> params = ApiParams.getCancelLikeQuestionParams(Preference.getUserId(),
                            Preference.getUserToken(), dataId);
                    s = BaseAppCompatActivity.apiService.cancelLikeQuestion(params)
                            .compose(SchedulersCompat.applyIoSchedulers())
                            .subscribe(response -> onComplete(response, false),
                                    this::onError);
                } else {
                    Map<String, String> params = ApiParams.getLikeQuestionParams(Preference.getUserId(),
                            Preference.getUserToken(), dataId);
                    s = BaseAppCompatActivity.apiService.likeQuestion(params)
                            .compose(SchedulersCompat.applyIoSchedulers())
                            .subscribe(response -> onComplete(response, true),
                                    this::onError);
                }
                activity.showProgress();
                activity.addSubscription(s);
            }
        }
    }

    /**
     * The icon changes only on success. On failure likeState keeps its old value, so the next tap
     * sends the same request again.
     */
    private void onComplete(BaseResponse response, boolean like) {
        setEnabled(true);
        activity.dismissProgress();
        if (response.isSuccess()) {
            likeState = like;
            setLikeState(like);
            // Carries type, dataId and the new state so that other views showing the same item can
            // update.
            EventBus.getDefault().post(new LikeStateChangedEvent(type, dataId, likeState));
        } else {
            // When the reply asks for a new login, the login screen opens with the shared request
            // code instead of showing the error message.
            if (response.needRelogin()) {
                LoginActivity.open(activity, null, Constant.LOGIN_REQUEST_CODE);
            } else {
                activity.showToast(response.getErrmsg());
            }
        }
    }

    /**
     * When the request fails, the view is enabled again and the like state is left as it was.
     */
    final void onError(Throwable throwable) {
        setEnabled(true);
        activity.dismissProgress();
        NetworkError.showException(activity, throwable);
    }
}
