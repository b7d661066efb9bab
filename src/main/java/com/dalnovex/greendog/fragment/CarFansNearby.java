/*
 * Lists users near the stored location, 20 per page, in a pull-to-refresh recycler. A pull to
 * refresh, any ActionEvent and a GetLocationEvent each empty mDataList, reset mPage and call
 * getDatas; load more calls getDatas with the current page. getDatas sends the filters in mSex,
 * mStatus and mBrandId, appends the rows it gets back and uses the page count to decide whether
 * load more stays on. Row holders read mDataList by position and open a user's detail page after a
 * login check.
 */
package com.dalnovex.greendog.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.CustomFilterTagActivity;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseRecyclerViewFragment;
import com.dalnovex.greendog.event.GetLocationEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.FriendsModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.widget.CarStatusTextView;
import com.dalnovex.greendog.widget.GenderTextView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class CarFansNearby extends BaseRecyclerViewFragment<FriendsModel.FriendBean> implements IEventBus{

    /**
     * mPage is the next 1-based page to request. It advances only after a successful response.
     */
    private int mPage = 1;
    /**
     * Filters sent with each request; each is null, meaning no filter on that field, until an
     * ActionEvent sets it.
     */
    private String mSex;
    private String mStatus;
    private String mBrandId;
    /**
     * The page request in flight; a new request drops it, so a reply for an old filter or page
     * never lands.
     */
    private Subscription mRequest;

    public static CarFansNearby newInstance() {
        return new CarFansNearby();
    }

    /**
     * Inflates with the parent for layout params but without attaching, because the recycler
     * attaches the row itself.
     */
    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fans_nearby, parent, false);
        return new CarFansNearbyListViewHolder(itemView);
    }

    /**
     * A pull to refresh clears the list and paging restarts. Load more asks for page mPage.
     */
    @Override
    public void onRefresh(int action) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            mPage = 1;
        }
        getDatas();
    }

    /**
     * Builds the query from the stored user id, token and coordinates, plus the current filters
     * and page, asking for 20 rows; any filter left null goes through as null.
     */
    private void getDatas() {
        Map<String, String> params = ApiParams.getNearbyFriendsParams(Preference.getUserId(),
                Preference.getUserToken(),
                mStatus,
                mSex,
                mBrandId,
                String.valueOf(mPage),
                "20",
                null,
                Preference.getLongitude(),
                Preference.getLatitude());

        if (mRequest != null) mRequest.unsubscribe();
        Subscription s = apiService.nearbyFriends(params).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new Action1<FriendsModel>() {
            @Override
            public void call(FriendsModel friendsModel) {
                dismissProgress();
                if (friendsModel.isSuccess()) {
                    // Rows are appended, so each page follows the one before. Every reset path
                    // empties mDataList before calling getDatas, so page 1 starts a fresh list.
                    mDataList.addAll(friendsModel.getData());
                    mAdapter.notifyDataSetChanged();
                    mPage++;

                    // For example, with page_count 3, loading page 3 moves mPage to 4, which is
                    // greater than 3, so load-more is turned off.
                    if (mPage > friendsModel.getPageinfo().getPage_count()) {
                        mPullRecycler.enableLoadMore(false);
                    } else {
                        mPullRecycler.enableLoadMore(true);
                    }

                } else {
                    // On a server-side failure errmsg is toasted and mPage stays the same, so the
                    // next load more asks for that page again.
                    showToast(friendsModel.getErrmsg());
                }
                // Runs after both success and server failure, so the pull or load-more spinner
                // stops either way.
                mPullRecycler.onRefreshCompleted();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error thrown by the request also stops the spinner and leaves mPage
                // unchanged.
                dismissProgress();
                mPullRecycler.onRefreshCompleted();
                NetworkError.showException(getActivity(), throwable);
            }
        });
        mRequest = s;
        addSubscription(s);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class CarFansNearbyListViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        RoundedImageView mAvatar;
        @BindView(R.id.iv_certification)
        ImageView mCertificationIv;
        @BindView(R.id.tv_name)
        TextView mNameTv;
        @BindView(R.id.tv_info)
        TextView mInfoTv;
        @BindView(R.id.tv_distance_2)
        TextView mDistanceTv;
        @BindView(R.id.tv_gender)
        GenderTextView mGenderTv;
        @BindView(R.id.tv_car_status)
        CarStatusTextView mCarStatusTv;

        private Context mContext;

        public CarFansNearbyListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
        }

        @Override
        public void onBindViewHolder(int position) {
            // Fills the row from mDataList at position. Info reads "city / model", for example
            // "Shanghai / X5". Distance gets km appended, so "2.3" shows as "2.3km".
            FriendsModel.FriendBean friendBean = mDataList.get(position);
            GlideUtil.loadAvatarInto(mAvatar, friendBean.getAvatar());
            mNameTv.setText(friendBean.getNickname());
            mInfoTv.setText(String.format("%s / %s", friendBean.getCity_title(), friendBean.getModel_title()));
            mDistanceTv.setText(String.format("%skm", friendBean.getDistance()));
            // Certification "0" hides the badge and any other value shows it. equals is called on
            // the certification and sex values themselves, so a null in either throws here.
            mCertificationIv.setVisibility(friendBean.getCertification().equals("0") ? View.GONE : View.VISIBLE);
            // Reset to VISIBLE first because holders are recycled, and the previous row bound to
            // this holder may have hidden the label.
            mGenderTv.setVisibility(View.VISIBLE);
            // Sex "1" is shown as man and "2" as woman; any other code hides the label.
            if (friendBean.getSex().equals("1")) {
                mGenderTv.setAsMan();
            } else if (friendBean.getSex().equals("2")) {
                mGenderTv.setAsWoman();
            } else {
                mGenderTv.setVisibility(View.GONE);
            }

            mCarStatusTv.setType(friendBean.getStatus_title());
        }

        @Override
        public void onItemClick(View view, int position) {
            // The tap opens nothing unless checkLogin returns true.
            if (Preference.checkLogin(getContext())) {
                FriendsModel.FriendBean  friendBean = mDataList.get(position);
                UserDetailActivity.open(getContext(), friendBean.getId());
            }
        }

    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread. Every ActionEvent ends
     * in a reload whatever its id; ids other than the two filter actions leave the filters as they
     * were.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        int actionId = event.getActionId();
        if (actionId == ActionEvent.ACTION_FRIENDS_FILTER_STATE) {
            // The state filter carries a FilterObject, which replaces sex, status and brand at once.
            CustomFilterTagActivity.FilterObject filterObject = (CustomFilterTagActivity.FilterObject) event.getObject();
            // The int sex is stored as its decimal string, so a sex of 2 is sent as "2".
            mSex = String.valueOf(filterObject.sex);
            mStatus = filterObject.state;
            mBrandId = filterObject.brandId;
        } else if (actionId == ActionEvent.ACTION_FRIENDS_FILTER_SEX) {
            // The sex filter carries an Integer sex code. NULL (3) clears sex and status but keeps
            // the brand. Any other code replaces sex only.
            int sex = (Integer) event.getObject();
            if (sex == Constant.FriendsFilterTagSex.NULL) {
                //可能取消了性别限制，所以sex和state都清空掉
                mSex = null;
                mStatus = null;
            } else {
                mSex = String.valueOf(sex);
            }
        }
        refreshDatas();
    }

    /**
     * The phone's place came after the list asked for users near it: ask again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetLocationEvent event) {
        refreshDatas();
    }

    /**
     * mDataList is cleared without notifying the adapter; notifyDataSetChanged runs only when a
     * successful reply arrives.
     */
    private void refreshDatas() {
        mDataList.clear();
        mPage = 1;
        getDatas();
    }
}
