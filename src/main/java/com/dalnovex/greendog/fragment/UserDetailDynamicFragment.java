/*
 * Shows one user's dynamic posts as a list loaded 20 at a time, for the user id given to
 * newInstance. Once the view is built, onViewCreated sets up the recycler and requests page 1.
 * Pull-to-refresh resets currentPage to 1 and load-more raises it, and both call reqData.
 * setListData replaces the rows on page 1 and appends on later pages, updates lastPage, and
 * switches the recycler's empty view. dataList is the list given to the adapter; it is changed in
 * place before notifyDataSetChanged.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.UserDetailDynamicAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.model.SpaceDynamicModel;
import com.dalnovex.greendog.pullrecycler.MyLinearLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 用户动态列表页面fragment
 */

public class UserDetailDynamicFragment extends BaseFragment {

    @BindView(R.id.pullRecycler)
    PullRecycler mPullRecycler;

    /**
     * User id taken from the arguments; it is null when newInstance got a null or empty id, and it
     * is sent that way in every request.
     */
    private String id;

    private UserDetailDynamicAdapter adapter;

    private int currentPage = 1;
    /**
     * While true, load-more actions are ignored; it is updated only by a reply that carries data.
     */
    private boolean lastPage = false;
    private List<SpaceDynamicModel.DataBean> dataList = new ArrayList<>();

    public static UserDetailDynamicFragment newInstance(String id) {
        UserDetailDynamicFragment fragment = new UserDetailDynamicFragment();
        // No arguments are set for an empty id, so onCreate leaves id null.
        if (!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_detail_dynamic, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRecycler.enableLoadMore(true);
        mPullRecycler.setOnRefreshListener(action -> {
            if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                currentPage = 1;
                reqData(id);
            } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && !lastPage) {
                currentPage++;
                reqData(id);
            }
        });
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        mPullRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.divider_color_3)
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.view_space_medium, R.dimen.view_space_none)
                .build());
        adapter = new UserDetailDynamicAdapter(activity, dataList);
        mPullRecycler.setAdapter(adapter);

        // Each new view starts at page 1, even if currentPage was raised in an earlier view of the
        // same fragment.
        currentPage = 1;
        reqData(id);
    }

    private void reqData(String id) {
        // Progress shows for every page, load-more included, and is dismissed on both the reply
        // path and the error path.
        showProgress();
        Subscription s = apiService.getSpaceDynamic(ApiParams.getSpaceDynamicParams(Preference.getUserId(), Preference.getUserToken(), id, String.valueOf(currentPage), "20"))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        setListData(response);
                    } else if (response.needRelogin()) {
                        // Left to UserDetailActivity, whose own request meets it too.
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    // A failed later page is asked for again by the next load-more.
                    if (currentPage > 1) currentPage--;
                    NetworkError.showException(getActivity(), throwable);
                });
        addSubscription(s);
    }

    private void setListData(SpaceDynamicModel response) {
        if (currentPage == 1) {
            dataList.clear();
        }
        if (response.getData() != null) {
            dataList.addAll(response.getData());
            // lastPage is read from the reply's page info only when data is present; a reply with
            // null data keeps the old value and load-more state.
            lastPage = response.getPageinfo().isLastPage();
            mPullRecycler.enableLoadMore(!lastPage);
        }
        adapter.notifyDataSetChanged();
        // The empty view appears only when no rows remain, for example when page 1 returns none;
        // an empty later page keeps the earlier rows shown.
        if (dataList.size() == 0) {
            mPullRecycler.showEmptyView(true);
        } else {
            mPullRecycler.showEmptyView(false);
        }
    }


}
