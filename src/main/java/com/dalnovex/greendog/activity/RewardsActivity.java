/*
 * Shows a screen where the user picks a number of reward units to send to another user, then pays
 * for them either from their balance or through WeChat. onCreate reads the receiver, topic, pay
 * type and display details from the launch intent and asks the server for the user's available
 * balance, which is handed to RewardsPayDialog. A preset button or the custom-amount field opens
 * that dialog, and its pay callback picks the route. The WeChat route first creates a recharge
 * order, sends the returned order to the WeChat app, and only calls payRewardsRequest after a
 * successful WeChatPayEvent arrives on the EventBus. The balance route calls payRewardsRequest at
 * once, and a successful payment posts PaySuccessEvent and closes the screen.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.dialog.RewardsPayDialog;
import com.dalnovex.greendog.event.PaySuccessEvent;
import com.dalnovex.greendog.event.WeChatPayEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.RechargeInfoModel;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class RewardsActivity extends BaseAppCompatActivity implements RewardsPayDialog.OnDialogClickedListener, IEventBus {

    /**
     * Values compared against mType: "1" marks a question reward, and any other value sends the
     * topic id as an evaluation topic.
     */
    public static final String PAY_TYPE_QUESTION = "1";
    public static final String PAY_TYPE_EVALUATE = "2";

    /**
     * Intent extra keys read in onCreate; callers put these into the Bundle passed to open.
     */
    public static final String PAY_TYPE_KEY = "pay_type_key";
    public static final String RECEIVER_KEY = "receiver_key";
    public static final String TOPIC_KEY = "topic_key";
    public static final String USERNAME_KEY = "username_key";
    public static final String AVATAR_PATH_KEY = "avatar_path_key";

    @BindView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_other_rewards)
    EditText mOtherReards;
    @BindView(R.id.iv_avatar)
    RoundedImageView mAvatarIv;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    private String mUserName;
    private String mAvatarPath;

    private RewardsPayDialog mDialog;
    private IWXAPI api;

    /**
     * Stays 0 until getMyRewards parses a numeric balance from the server.
     */
    private int mMyAvailable;//我可用的赏金颗数

    private String mType;
    private String mReceiverId;//接受者的id
    /**
     * payRewardsRequest sends this id in the question slot or the evaluation slot, depending on
     * mType.
     */
    private String mTopicId;//如果打赏的对象是问题，questionId不能为空 评测topicId不能为空


    /**
     * A null context starts nothing. A null bundle still starts the screen, but every extra is
     * then null, so checkParams fails on the WeChat route.
     */
    public static void open(Context activity, Bundle bundle) {
        if (null != activity) {
            Intent intent = new Intent(activity, RewardsActivity.class);
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog must exist before getMyRewards runs, because the balance callback writes into
        // it.
        mDialog = new RewardsPayDialog(this);
        mDialog.setOnDialogClickedListener(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = this.getIntent();
        if (null != intent) {
            mReceiverId = intent.getStringExtra(RECEIVER_KEY);
            mTopicId = intent.getStringExtra(TOPIC_KEY);
            mUserName = intent.getStringExtra(USERNAME_KEY);
            mAvatarPath = intent.getStringExtra(AVATAR_PATH_KEY);
            mType = intent.getStringExtra(PAY_TYPE_KEY);
        }

        if (!TextUtils.isEmpty(mAvatarPath)) {
            GlideUtil.load(this, mAvatarPath).into(mAvatarIv);
        }
        if (!TextUtils.isEmpty(mUserName)) {
            mTvUserName.setText(mUserName);
        }

        // Asynchronous; the dialog can be opened before the balance arrives, and it then shows
        // whatever it was last given.
        getMyRewards();

    }

    @OnClick(R.id.rewards_number_any)
    public void onRewardsAnyClicked() {
        // Child 1 of the switcher holds the custom-amount entry and child 0 holds the preset
        // buttons; onBackPressed depends on this order.
        mViewSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the custom-amount view and only closes the screen from the preset
        // view.
        if (mViewSwitcher.getDisplayedChild() == 1) {
            mViewSwitcher.setDisplayedChild(0);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.rewards_number1)
    public void onRewards1Clicked() {
        onRewardsClicked(1);
    }

    @OnClick(R.id.rewards_number6)
    public void onRewards6Clicked() {
        onRewardsClicked(6);
    }

    @OnClick(R.id.rewards_number88)
    public void onRewards88Clicked() {
        onRewardsClicked(88);
    }

    @OnClick(R.id.rewards_number100)
    public void onRewards100Clicked() {
        onRewardsClicked(100);
    }

    @OnClick(R.id.rewards_number288)
    public void onRewards288Clicked() {
        onRewardsClicked(288);
    }

    @OnClick(R.id.btn_done)
    public void onBtnDoneClicked() {
        String otherValue = mOtherReards.getText().toString();
        // An empty field does nothing. Text that is not a valid int, such as "abc" or
        // "99999999999" (beyond int range), is logged and ignored, so no dialog opens.
        if (!TextUtils.isEmpty(otherValue)) {
            try {
                onRewardsClicked(Integer.parseInt(otherValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The presets and the custom field all end here; the amount is only stored when the dialog
     * reports a pay click.
     */
    private void onRewardsClicked(int number) {
        mDialog.setNumber(number);
        mDialog.show();
    }

    /**
     * Kept in a field because on the WeChat route payRewardsRequest runs later, from onEvent, and
     * reads the amount from here.
     */
    private int mNumber;//打赏颗数

    @Override
    public void onPayButtonClicked(Constant.PayType type, int number) {
        // Stored before branching, so the amount reaches payRewardsRequest even when it is called
        // after the WeChat round trip.
        this.mNumber = number;
        if (Constant.PayType.WECHAT == type) {//微信支付
            int wxAppSupportAPI = api.getWXAppSupportAPI();
            // If the installed WeChat reports a support level below this threshold, no order is
            // created and only a toast is shown.
            if (wxAppSupportAPI < 0x22000001) {
                showToast("微信版本过低，不支持该操作");
            } else if (!checkParams()) {
                showToast("参数错误！");
            } else {
                rechargeRequest(number);
            }
        } else {
            // Any non-WeChat pay type skips the recharge step and pays straight from the balance.
            payRewardsRequest();
        }
    }

    //检查余额
    private void getMyRewards() {
        // Fetches the balance for the stored user id and token; a failed response shows the
        // server's error message, and a network error goes to NetworkError.
        Subscription s = apiService.getMyMoney(ApiParams.getMyRewardParams(Preference.getUserId(), Preference.getUserToken()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(myReward -> {
                            dismissProgress();
                            if (myReward.isSuccess()) {
                                try {
                                    // A non-numeric rest value leaves mMyAvailable and the
                                    // dialog's available number unchanged.
                                    mMyAvailable = Integer.parseInt(myReward.getData().getRest());
                                    mDialog.setAvailableNumber(mMyAvailable);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showToast(myReward.getErrmsg());
                            }
                        },
                        throwable -> {
                            dismissProgress();
                            NetworkError.showException(this, throwable);
                        });
        addSubscription(s);
    }

    /**
     * Creates a recharge order for the amount with the WeChat pay method; on success its order
     * info is handed to wxPay, and nothing is paid until onEvent fires.
     */
    private void rechargeRequest(int rechargNumber) {
        Subscription s = apiService.rechargeReward(ApiParams.getRechargeParams(Preference.getUserId(), Preference.getUserToken(),
                String.valueOf(rechargNumber), "微信支付"))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(rechargeInfoModel -> {
                            dismissProgress();
                            if (rechargeInfoModel.isSuccess()) {
                                try {
                                    wxPay(rechargeInfoModel.getOrderinfo());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showToast(rechargeInfoModel.getErrmsg());
                            }
                        },
                        throwable -> {
                            dismissProgress();
                            NetworkError.showException(this, throwable);
                        });
        addSubscription(s);
    }

    private void payRewardsRequest() {
        // Example: mType "1" sends mTopicId as the question id and null as the evaluation id; "2",
        // or a null mType, sends them the other way round.
        boolean isQuestionType = TextUtils.equals(mType, PAY_TYPE_QUESTION);
        Subscription s = apiService.payReward(ApiParams.getPayRewardParams(Preference.getUserId(), Preference.getUserToken(),
                mReceiverId, mType, isQuestionType ? mTopicId : null, !isQuestionType ? mTopicId : null, String.valueOf(mNumber)))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(payRewardsModel -> {
                            dismissProgress();
                            if (payRewardsModel.isSuccess()) {
                                showToast(payRewardsModel.getErrmsg());
                                // Posted before finish so other screens can react to the completed
                                // reward.
                                EventBus.getDefault().post(new PaySuccessEvent());
                                finish();
                            } else {
                                showToast(payRewardsModel.getErrmsg());
                            }
                        },
                        throwable -> {
                            dismissProgress();
                            NetworkError.showException(this, throwable);
                        });
        addSubscription(s);
    }

    /**
     * Copies the server's signed order fields into a PayReq unchanged, apart from converting the
     * timestamp to a String, and asks the WeChat app to start payment.
     */
    private void wxPay(RechargeInfoModel.OrderinfoBean orderinfoBean) {
        final RechargeInfoModel.OrderinfoBean.AppResponseBean responseBean = orderinfoBean.getApp_response();
        PayReq req = new PayReq();
        req.appId = responseBean.getAppid();
        req.partnerId = responseBean.getPartnerid();
        req.prepayId = responseBean.getPrepayid();
        req.nonceStr = responseBean.getNoncestr();
        req.timeStamp = String.valueOf(responseBean.getTimestamp());
        req.packageValue = responseBean.getPackagestr();
        req.sign = responseBean.getSign();
        api.sendReq(req);
    }

    /**
     * Completes the WeChat route: a successful result triggers the actual reward payment using
     * mNumber, and a failed result does nothing.
     */
    @Subscribe
    public void onEvent(WeChatPayEvent event) {
        if (event.getResult()) {
            payRewardsRequest();
        }
    }

    private boolean checkParams() {
        // Both the receiver id and the topic id must be non-empty; this check is only made on the
        // WeChat route.
        if (TextUtils.isEmpty(mReceiverId) || TextUtils.isEmpty(mTopicId)) {
            return false;
        } else {
            return true;
        }
    }
}
