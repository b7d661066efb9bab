/*
 * Shows the user's remaining cabbage reward count and lets them go on to exchanging it. Once the
 * view exists, onViewCreated titles the toolbar and starts reqData, which fetches the rewards
 * using the stored user id and token. A successful reply is kept in mMyRewards and rendered by
 * updateUI; a failure reply or a thrown error is shown to the user instead. The action button
 * reads the same mMyRewards, so it does nothing until the first successful reply.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.model.MyRewardsModel;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import rx.Subscription;
import rx.functions.Action1;

public class RewardsCabbageFragment extends BaseFragment {

    @BindView(R.id.cabbage_number)
    TextView mTvCabbageNumber;
    @BindView(R.id.action_button)
    Button mBtnAction;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Null until a successful reply arrives; both updateUI and the action button check it before
     * use.
     */
    MyRewardsModel.DataBean mMyRewards;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cabbage, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setTitle(getTitleId());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation closes the whole hosting activity rather than only this fragment.
                getActivity().finish();
            }
        });
        reqData();
    }

    @OnClick(R.id.action_button)
    public void onActionButtonClicked() {
        // Rewards not loaded yet
        if (mMyRewards == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The remaining count goes in as an int under the exchange screen's key. The fragment
        // class name tells FragmentHolderActivity which fragment to show.
        bundle.putInt(ExchangeFragment.EXCHANGE_NUMBER_KEY,
                Integer.valueOf(mMyRewards.getRest()));
        bundle.putSerializable(FragmentHolderActivity.CLASS_NAME, ExchangeFragment.class.getName());
        FragmentHolderActivity.open(getContext(), bundle);
    }

    /**
     * The toolbar title comes from this method, so a subclass can change it without touching
     * onViewCreated.
     */
    public int getTitleId(){
        return R.string.cabbage_rewards;
    }

    /**
     * Both callbacks dismiss the progress indicator first, so it closes whether the call succeeds,
     * fails at the server or errors. The subscription is registered through the base fragment's
     * addSubscription.
     */
    protected void reqData() {
        Subscription s = apiService.getMyMoney(
                ApiParams.getMyRewardParams(
                        Preference.getUserId(),
                        Preference.getUserToken()
                ))
                .compose(SchedulersCompat.<MyRewardsModel>applyIoSchedulers())
                .subscribe(new Action1<MyRewardsModel>() {
                    @Override
                    public void call(MyRewardsModel response) {
                        dismissProgress();
                        // A reply can arrive and still report failure. In that case the server's
                        // message is shown and any earlier mMyRewards is left unchanged.
                        if(response.isSuccess()) {
                            mMyRewards = response.getData();
                            updateUI();
                        } else {
                            showToast(response.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(getContext(), throwable);
                    }
                });
        addSubscription(s);
    }

    protected void updateUI() {
        if(null != mMyRewards) {
            mTvCabbageNumber.setText(mMyRewards.getRest());
        }

    }
}
