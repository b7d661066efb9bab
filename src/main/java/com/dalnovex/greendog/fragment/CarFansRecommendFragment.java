/*
 * Recommended-users list. Each page asks member/recommend for 20 users, each with up to
 * QUESTION_LIMIT dog food items, using the current sex, status and brand filters. Rows show the
 * user and a horizontal strip of that user's items, sized so QUESTION_LIMIT items fill the width.
 * Pulling to refresh, or a filter ActionEvent from EventBus, clears the list and reloads from page
 * 1. Loading more fetches the next page. A tap opens the user's page after a login check.
 */
package com.dalnovex.greendog.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.CustomFilterTagActivity;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.adapter.CarFansRecommendItemAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseRecyclerViewFragment;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.FriendsModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 推荐车友: recommended users with their newest dog food (member/recommend), 20 per page,
 * filtered like the nearby list by the car fans filter (the ActionEvent filter actions).
 */
public class CarFansRecommendFragment extends BaseRecyclerViewFragment<FriendsModel.FriendBean> implements IEventBus {
    /**
     * Sent as the per-user item count and also used as the number of item columns across the
     * screen.
     */
    private static final int QUESTION_LIMIT = 3;

    /**
     * The next page to request. It is raised only after a successful response.
     */
    private int mPage = 1;
    /**
     * The three filters stay null until a filter event sets them.
     */
    private String mSex;
    private String mStatus;
    private String mBrandId;
    /**
     * Set once by the first view holder and reused by all later rows.
     */
    private int mItemWidth;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_fans_recommend, parent, false);
        return new RecommendViewHolder(itemView);
    }

    @Override
    public void onRefresh(int action) {
        // Load-more keeps the list and the page number; only a pull resets them.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            mPage = 1;
        }
        getDatas();
    }

    private void getDatas() {
        // The arguments are item limit "3", the current page and a page size of "20".
        Map<String, String> params = ApiParams.getRecommendFriendsParams(Preference.getUserId(), Preference.getUserToken(),
                mStatus, mSex, mBrandId, String.valueOf(QUESTION_LIMIT), String.valueOf(mPage), "20");
        Subscription s = apiService.recommendFriends(params).compose(SchedulersCompat.applyIoSchedulers()).subscribe(friendsModel -> {
            // The progress dialog is dismissed on both success and error, since a filter change
            // may have shown one.
            dismissProgress();
            if (friendsModel.isSuccess()) {
                if (friendsModel.getData() != null) {
                    // Results are appended, so pages build up in order.
                    mDataList.addAll(friendsModel.getData());
                }
                mAdapter.notifyDataSetChanged();
                mPage++;
                // After page 3 of 3 loads, mPage becomes 4, and 4 <= 3 is false, so load-more
                // turns off.
                mPullRecycler.enableLoadMore(mPage <= friendsModel.getPageinfo().getPage_count());
            } else {
                // mPage is not advanced, so the next attempt asks for the same page again.
                showToast(friendsModel.getErrmsg());
            }
            // Called on every path so the pull or load-more indicator stops.
            mPullRecycler.onRefreshCompleted();
        }, throwable -> {
            dismissProgress();
            mPullRecycler.onRefreshCompleted();
            NetworkError.showException(getActivity(), throwable);
        });
        addSubscription(s);
    }

    /**
     * The same filter events as CarFansNearby: the state filter carries a FilterObject, the sex
     * filter a sex code (NULL = all).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        int actionId = event.getActionId();
        if (actionId == ActionEvent.ACTION_FRIENDS_FILTER_STATE) {
            // The state filter replaces all three filters at once; its sex value is stored as a
            // string.
            CustomFilterTagActivity.FilterObject filterObject = (CustomFilterTagActivity.FilterObject) event.getObject();
            mSex = String.valueOf(filterObject.sex);
            mStatus = filterObject.state;
            mBrandId = filterObject.brandId;
        } else if (actionId == ActionEvent.ACTION_FRIENDS_FILTER_SEX) {
            int sex = (Integer) event.getObject();
            // Choosing "all" clears both sex and status, but any brand filter stays.
            if (sex == Constant.FriendsFilterTagSex.NULL) {
                mSex = null;
                mStatus = null;
            } else {
                mSex = String.valueOf(sex);
            }
        } else {
            // Other actions return here so they do not trigger a reload.
            return;
        }
        // Any accepted filter change restarts from page 1 with an empty list.
        mDataList.clear();
        mPage = 1;
        getDatas();
    }

    class RecommendViewHolder extends BaseViewHolder {
        RoundedImageView mAvatar;
        ImageView mCertificationIv;
        TextView mNameTv;
        TextView mInfoTv;
        RecyclerView mPicRecyclerView;
        /**
         * Each row owns its own inner adapter, reused as the holder is recycled.
         */
        CarFansRecommendItemAdapter mItemAdapter = new CarFansRecommendItemAdapter();

        RecommendViewHolder(View itemView) {
            super(itemView);
            mAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            mCertificationIv = (ImageView) itemView.findViewById(R.id.iv_certification);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mInfoTv = (TextView) itemView.findViewById(R.id.tv_info);
            mPicRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            if (mItemWidth == 0) {
                float density = DeviceUtil.getScreenDensity(getActivity());
                // The screen width minus 32dp is shared among QUESTION_LIMIT items: 1080px at
                // density 3 gives (1080 − 96) / 3 = 328px each.
                mItemWidth = (int) ((DeviceUtil.getScreenWidth(getActivity()) - 32 * density) / QUESTION_LIMIT);
            }
            mItemAdapter.setItemWidth(mItemWidth);
            mPicRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mPicRecyclerView.setAdapter(mItemAdapter);
        }

        @Override
        public void onBindViewHolder(int position) {
            FriendsModel.FriendBean friendBean = mDataList.get(position);
            GlideUtil.loadAvatarInto(mAvatar, friendBean.getAvatar());
            mNameTv.setText(friendBean.getNickname());
            mInfoTv.setText(String.format("%s / %s", friendBean.getCity_title(), friendBean.getModel_title()));
            // Only the value "0" hides the badge; null shows it.
            mCertificationIv.setVisibility("0".equals(friendBean.getCertification()) ? View.GONE : View.VISIBLE);
            // The holder is recycled, so the inner list is replaced and refreshed on every bind.
            mItemAdapter.setDatas(friendBean.getQuestiondata());
            mItemAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(View view, int position) {
            if (Preference.checkLogin(getContext())) {
                UserDetailActivity.open(getContext(), mDataList.get(position).getId());
            }
        }
    }
}
