/*
 * Hosts two pager tabs, recommended and nearby fans, under a title bar with a filter button. The
 * filter button opens an action sheet. A choice there either opens CustomFilterTagActivity or
 * posts an ACTION_FRIENDS_FILTER_SEX ActionEvent on the default EventBus. CarFansNearby turns that
 * event into a new sex filter and a reload.
 */
package com.dalnovex.greendog.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.CustomFilterTagActivity;
import com.dalnovex.greendog.base.BaseViewPagerFragment;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarFansFragment extends BaseViewPagerFragment implements View.OnClickListener, ActionSheet.ActionSheetListener, IEventBus {

    public static final String TAG = "CarFansFragment";

    public static CarFansFragment newInstance() {
        return new CarFansFragment();
    }

    /**
     * Tabs appear in list order: 推荐 first, 附近 second.
     */
    @Override
    protected List<PagerInfo> getPagers() {
        List<PagerInfo> pagers = new ArrayList<>();
        pagers.add(new PagerInfo("推荐", CarFansRecommendFragment.class, null));
        pagers.add(new PagerInfo("附近", CarFansNearby.class, null));
        return pagers;
    }

    @Override
    protected View getTopLayout(View parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_car_fans_title, null, false);
        view.findViewById(R.id.tv_filter).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_filter:
                ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("全部", "男", "女", "自定义")
                        .setCancelableOnTouchOutside(true)
                        .setListener(this)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to do on dismissal.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * index follows the order of setOtherButtonTitles: 0 all, 1 male, 2 female, 3 custom. All
     * posts the NULL sex code, which CarFansNearby reads as clearing both sex and status. Custom
     * opens the tag picker instead of posting.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 3) {
            CustomFilterTagActivity.open(getActivity());
        } else if (index == 0) {
            EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_FRIENDS_FILTER_SEX, Constant.FriendsFilterTagSex.NULL));
        } else if (index == 1) {
            EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_FRIENDS_FILTER_SEX, Constant.FriendsFilterTagSex.MAN));
        } else if (index == 2) {
            EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_FRIENDS_FILTER_SEX, Constant.FriendsFilterTagSex.WOMEN));
        }
    }
}
