/*
 * Loads the home feed into a two-column pull-to-refresh list, one page at a time. The refresh
 * listener, reqData and the event handler share three pieces of state: the page number, the
 * last-page flag and dataList. A pull and a matching event both go through refreshData, which
 * resets to page 1. A load-more moves to the next page, but only until a reply marks the last
 * page. Each successful reply replaces the list on page 1 or appends to it on later pages, then
 * notifies the adapter and updates the empty view and the load-more switch.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.MainDogFoodListAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.QuestionSearchModel;
import com.dalnovex.greendog.pullrecycler.MyGridLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 首页推荐: the home feed of dog food (index/index), two columns, 20 per page. Reloads after a log
 * in or out and after a post is edited or deleted.
 */
public class MainRecommendFragment extends BaseFragment implements IEventBus {

    @BindView(R.id.pullRecycler)
    PullRecycler mPullRecycler;

    private MainDogFoodListAdapter adapter;
    /**
     * Never reassigned, only cleared and appended, so the object handed to the adapter in
     * onCreateView is the one that changes; the starting capacity of 20 matches the page size sent
     * with each request.
     */
    private List<QuestionSearchModel.QuestionBean> dataList = new ArrayList<>(20);
    /**
     * The page number starts at 1 and is read by reqData at request time, so it has to be set
     * before the call.
     */
    private int currentPage = 1;
    /**
     * Set from each successful reply; while it is true, load-more gestures are ignored and
     * load-more stays turned off.
     */
    private boolean lastPage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Load-more starts on before the first page loads; each successful reply then sets it to
        // the opposite of the last-page flag.
        mPullRecycler.enableLoadMore(true);
        adapter = new MainDogFoodListAdapter(activity, dataList);
        // A pull always reloads from page 1, and a load-more only asks for more while lastPage is
        // false; any other action is ignored.
        mPullRecycler.setOnRefreshListener(action -> {
            if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                refreshData();
            } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && !lastPage) {
                // The page is incremented before reqData because reqData builds its params from
                // currentPage; if page 3 fails, the error handler puts it back to 2.
                currentPage++;
                reqData();
            }
        });
        // Two columns per row; the adapter is attached after the listener and layout manager are
        // set.
        mPullRecycler.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
        mPullRecycler.setAdapter(adapter);
        // The progress indicator is dismissed by either branch of the subscribe in reqData,
        // whether it succeeds or fails.
        showProgress();
        refreshData();
        return view;
    }

    /**
     * Going back to page 1 also makes the success handler clear the list before adding the reply,
     * so a refresh replaces rows instead of appending duplicates.
     */
    private void refreshData() {
        currentPage = 1;
        reqData();
    }

    private void reqData() {
        // Sends the stored user id and token, two null arguments, the current page and a page size
        // of "20" as a string.
        Map<String, String> params = ApiParams.getHomeIndexParams(Preference.getUserId(), Preference.getUserToken(),
                null, null, currentPage, "20");
        Subscription s = apiService.getHomeIndex(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    // Progress and the refresh spinner are stopped first, so that the success,
                    // failure and relogin cases all end the loading state.
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        // Only page 1 clears, so a later page, such as page 2, appends its 20 rows
                        // after the first 20.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        // A null data field adds nothing, but the list is still notified and the
                        // empty view and last-page state are still updated.
                        if (response.getData() != null) {
                            dataList.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is shown only when no rows are held after this reply, for
                        // example when page 1 comes back with no data.
                        mPullRecycler.showEmptyView(dataList.isEmpty());
                        lastPage = response.isLastPage();
                        mPullRecycler.enableLoadMore(!lastPage);
                    } else if (!response.needRelogin()) {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    // A failed later page is asked for again by the next load-more.
                    if (currentPage > 1) currentPage--;
                    NetworkError.showException(getActivity(), throwable);
                });
        // The subscription is handed to the base fragment's addSubscription.
        addSubscription(s);
    }

    /**
     * Runs on the main thread; the null check skips a reload when the event arrives before the
     * view has been bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        int id = event.getActionId();
        if ((id == ActionEvent.ACTION_LOGIN || id == ActionEvent.ACTION_LOGOUT
                || id == ActionEvent.ACTION_EDIT_DOG_FOOD_SUCCESS) && mPullRecycler != null) {
            refreshData();
        }
    }
}
