/*
 * Shows the user's available cabbage balance. It reuses RewardsCabbageFragment's screen and
 * request, and turns the action button into a recharge button. Tapping that button opens
 * RechargeFragment inside FragmentHolderActivity, which receives the fragment by class name.
 * updateUI writes the rest value of mMyRewards once that value is non-null.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.event.WeChatPayEvent;
import com.dalnovex.greendog.listener.IEventBus;

import org.greenrobot.eventbus.Subscribe;

public class AvailableCabbageFragment extends RewardsCabbageFragment implements IEventBus {

    @Override
    public int getTitleId() {
        return R.string.cabbage_available;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtnAction.setBackgroundResource(R.drawable.bg_button_transparent);
        mBtnAction.setText(R.string.recharge);
        mBtnAction.setTextColor(getResources().getColorStateList(R.color.text_color_7));
    }

    @Override
    public void onActionButtonClicked() {
        Bundle bundle = new Bundle();
        bundle.putString(FragmentHolderActivity.CLASS_NAME, RechargeFragment.class.getName());
        FragmentHolderActivity.open(getContext(), bundle);
    }

    @Override
    protected void updateUI() {
        if (mMyRewards != null) {
            mTvCabbageNumber.setText(mMyRewards.getRest());
        }
    }

    /**
     * Only a successful WeChat payment calls reqData, so the balance reloads after a recharge;
     * failed payments change nothing.
     */
    @Subscribe
    public void onEvent(WeChatPayEvent event) {
        if (event.getResult()) {
            reqData();
        }
    }
}
