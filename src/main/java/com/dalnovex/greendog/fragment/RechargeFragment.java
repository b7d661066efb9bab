/*
 * Lets the user pick a recharge amount and pays for it through WeChat. The amount is either a
 * preset button or a number typed in after switching the ViewSwitcher. A chosen amount first opens
 * RechargeDialog. Its pay button makes the server create a recharge order, whose app_response
 * fields wxPay copies into a PayReq and sends through the WeChat API. The payment outcome arrives
 * as a WeChatPayEvent through EventBus, and a success closes the hosting activity. The dialog and
 * the WeChat API are created in onViewCreated, so the click and pay paths depend on that having
 * run.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.dialog.RechargeDialog;
import com.dalnovex.greendog.dialog.RewardsPayDialog;
import com.dalnovex.greendog.event.WeChatPayEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.RechargeInfoModel;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class RechargeFragment extends BaseFragment implements IEventBus {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;
    @BindView(R.id.et_other_numbers)
    EditText mOtherET;
    @BindView(R.id.btn_done)
    Button mBtnDone;

    /**
     * Built in onViewCreated; onRechargeClicked does nothing while this is still null.
     */
    private RechargeDialog mRechargeDialog;
    /**
     * Created and registered in onViewCreated and used only by wxPay.
     */
    private IWXAPI api;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_layout, container, false);
        // The binding handle is kept in unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setTitle(R.string.recharge);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());

        mRechargeDialog = new RechargeDialog(getContext());

        // The dialog reports a pay type and an amount. The type is ignored, and an amount of zero
        // or less never reaches the server.
        mRechargeDialog.setOnDialogClickedListener(new RewardsPayDialog.OnDialogClickedListener() {
            @Override
            public void onPayButtonClicked(Constant.PayType type, int number) {
                if (number > 0) {
                    rechargeRequest(number);
                }
            }
        });
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @OnClick(R.id.rewards_number_any)
    public void onRewardsAnyClicked() {
        // Switches the ViewSwitcher to its second child (index 1).
        mViewSwitcher.setDisplayedChild(1);
    }

    @OnClick(R.id.rewards_number1)
    public void onRewards1Clicked() {
        onRechargeClicked(1);
    }

    @OnClick(R.id.rewards_number6)
    public void onRewards6Clicked() {
        onRechargeClicked(6);
    }

    @OnClick(R.id.rewards_number88)
    public void onRewards88Clicked() {
        onRechargeClicked(88);
    }

    @OnClick(R.id.rewards_number100)
    public void onRewards100Clicked() {
        onRechargeClicked(100);
    }

    @OnClick(R.id.rewards_number288)
    public void onRewards288Clicked() {
        onRechargeClicked(288);
    }

    @OnClick(R.id.btn_done)
    public void onBtnDoneClicked() {
        // Empty input is ignored. Text that is not an int, such as "abc" or "99999999999", throws
        // NumberFormatException, which is logged, and no dialog opens. A negative number like "-5"
        // does open the dialog, but the pay listener blocks it.
        String otherValue = mOtherET.getText().toString();
        if (!TextUtils.isEmpty(otherValue)) {
            try {
                onRechargeClicked(Integer.parseInt(otherValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void rechargeRequest(int rechargNumber) {
        // Sends the user id, token, the amount as a decimal string and the payment-method label
        // "微信支付" (WeChat Pay).
        Subscription s = apiService.rechargeReward(ApiParams.getRechargeParams(Preference.getUserId()
                , Preference.getUserToken()
                , String.valueOf(rechargNumber)
                , "微信支付"))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        try {
                            // Only a NumberFormatException thrown while building or sending the
                            // payment request is caught here and logged.
                            wxPay(response.getOrderinfo());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(getContext(), throwable);
                });
        addSubscription(s);
    }

    /**
     * Shared by the preset buttons and the custom-amount button. It only sets the amount and shows
     * the dialog; no request is made until the dialog's pay button is pressed.
     */
    public void onRechargeClicked(int number) {
        if (mRechargeDialog != null) {
            mRechargeDialog.setNumber(number);
            mRechargeDialog.show();
        }
    }

    private void wxPay(RechargeInfoModel.OrderinfoBean info) {
        // Each field of the server's app_response is copied one to one into the WeChat PayReq. The
        // timestamp is turned into a String because PayReq holds it as text.
        RechargeInfoModel.OrderinfoBean.AppResponseBean bean = info.getApp_response();
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = String.valueOf(bean.getTimestamp());
        req.packageValue = bean.getPackagestr();
        req.sign = bean.getSign();
        // Hands the request to WeChat. The result comes back later, and onEvent handles it.
        api.sendReq(req);
    }


    @Subscribe
    public void onEvent(WeChatPayEvent event) {
        // Only a successful payment closes the screen; a failed or cancelled one leaves it open so
        // the user can try again.
        if (event.getResult()) {
            getActivity().finish();
        }
    }
}
