/*
 * Shows the signed-in user's follow list as a paged pull-to-refresh list, 20 rows per request.
 * onRefresh either resets to page 1 or keeps the current page, then reqData fetches that page and
 * appends it to the base class's mDataList. The response handler advances mPage and switches
 * load-more on or off from the server's page_count. FollowViewHolder reads its row from the same
 * mDataList and opens the user's detail screen when the row is tapped.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseRecyclerViewFragment;
import com.dalnovex.greendog.model.FollowListModel.FollowDataBean;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.List;
import java.util.Map;

import rx.Subscription;

public class MyFollowsFragment extends BaseRecyclerViewFragment<FollowDataBean> {
    /**
     * Number of the next page to request. It starts at 1, goes back to 1 on pull-to-refresh, and
     * goes up only after a successful page that has rows.
     */
    private int mPage = 1;
    /**
     * Holds only the latest page from the server; the adapter draws its rows from mDataList, which
     * collects every page loaded so far.
     */
    private List<FollowDataBean> dataList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar comes from the base class; its back arrow closes the host activity.
        mToolbar.setTitle(R.string.my_follows);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_item_follow, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onRefresh(int action) {
        // A pull to refresh drops loaded rows and restarts at page 1. Any other action appends
        // the next page.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            mPage = 1;
        }
        reqData();
    }

    private void reqData() {
        showProgress();
        // Request parameters are the stored user id, the current mPage as text and a fixed page
        // size of "20".
        Map<String, String> params = ApiParams.getFollowListParams(Preference.getUserId(),
            String.valueOf(mPage), "20");
        // The subscription goes to addSubscription so the base class holds it alongside the
        // fragment's other requests.
        Subscription s = apiService.getFollowList(params)
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(response -> {
                    dismissProgress();
                    // The refresh indicator is stopped on both the success and the error path, so
                    // it never stays spinning after a reply.
                    mPullRecycler.onRefreshCompleted();
                    // A reply whose isSuccess is false changes nothing beyond stopping the
                    // progress and the indicator; mPage stays put.
                    if (response.isSuccess()) {
                        if (response.getData() != null
                            && response.getData().size() > 0) {
                            mPullRecycler.showEmptyView(false);
                            dataList = response.getData();
                            mDataList.addAll(dataList);
                            mAdapter.notifyDataSetChanged();
                            // For example, after page 3 of 3 loads, mPage becomes 4 and exceeds
                            // page_count, so load-more is switched off.
                            mPage++;
                            if (mPage > response.getPageinfo().getPage_count()) {
                                mPullRecycler.enableLoadMore(false);
                            } else {
                                mPullRecycler.enableLoadMore(true);
                            }
                        } else {
                            // A null or empty page leaves mPage and the load-more state unchanged,
                            // so the next request asks for the same page again. A refresh may have
                            // emptied the list; the empty view shows only when no rows are left.
                            mAdapter.notifyDataSetChanged();
                            mPullRecycler.showEmptyView(mDataList.isEmpty());
                        }
                    }
                },
                throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    // On error, mPage and the list are untouched, so the next refresh or load-more
                    // asks for the same page again.
                    NetworkError.showException(getActivity(), throwable);
                });
        addSubscription(s);
    }

    /**
     * Binds one follow row. Every position it receives is an index into mDataList.
     */
    class FollowViewHolder extends BaseViewHolder {

        RoundedImageView ivAvatar;
        ImageView ivCertification;
        TextView tvName;
        TextView tvLocCar;

        public FollowViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            ivCertification = (ImageView) itemView.findViewById(R.id.iv_certification);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
            tvLocCar = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

        @Override
        public void onBindViewHolder(int position) {
            FollowDataBean dataBean = mDataList.get(position);

            // The avatar URL goes through GlideUtil using the fragment's context.
            GlideUtil.load(MyFollowsFragment.this.getContext(), dataBean.getAvatar())
                .into(ivAvatar);
            if (TextUtils.equals(dataBean.getCertification(), "")) {
            }

            tvName.setText(dataBean.getNickname());
            // Joins city and model with " / ", for example city "A" and model "B" give "A / B".
            // Java string concatenation turns a null field into the text "null".
            tvLocCar.setText(dataBean.getCity_title() + " / " + dataBean.getModel_title());
        }

        @Override
        public void onItemClick(View view, int position) {
            // These two guards keep a click whose position is past the end of the current list,
            // such as one right after a refresh cleared it, from reaching get().
            if (null == mDataList) {
                return;
            }
            if (position >= mDataList.size()) {
                return;
            }
            FollowDataBean dataBean = mDataList.get(position);
            // Opens the detail screen for the tapped user's id.
            UserDetailActivity.open(MyFollowsFragment.this.getContext(), dataBean.getId());
        }
    }
}
