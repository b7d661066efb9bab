/*
 * Shows a list of topics, loaded 20 per request, either as a plain list or as search results for a
 * keyword. Pull-to-refresh, a new search keyword and a topic follow-state event all go through
 * refreshData, which resets to page 1. Load-more raises currentPage instead, and both paths call
 * reqData. reqData keeps only one request alive, clears dataList when a page-1 reply succeeds and
 * appends otherwise, then sets lastPage from the reply so load-more stops at the end. dataList is
 * the list given to the adapter; it is changed in place and then followed by notifyDataSetChanged.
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
import com.dalnovex.greendog.adapter.TopicListAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.event.FollowStateChangedEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.TopicListModel;
import com.dalnovex.greendog.pullrecycler.MyLinearLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * 话题搜索页面fragment
 */

public class TopicListFragment extends BaseFragment implements IEventBus {

    public static final String TAG = "TopicListFragment";
    /**
     * Rows passed to the adapter; page 1 replaces them and later pages append, with 20 as the
     * starting capacity to match the page size.
     */
    private List<TopicListModel.TopicBean> dataList = new ArrayList<>(20);
    private TopicListAdapter adapter;
    /**
     * 1-based page of the latest request; load-more raises it before asking, and a failed page
     * lowers it again.
     */
    private int currentPage = 1;
    /**
     * Set from each successful reply; while true, load-more actions are ignored and load-more is
     * switched off on the recycler.
     */
    private boolean lastPage = false;
    private String keyword;
    /**
     * True only when built through newInstance(String); with no keyword yet, the first load waits
     * for search().
     */
    private boolean searchMode = false;
    /**
     * The page request in flight; a new request drops it, so a late reply cannot clear or append
     * to the list of a newer one.
     */
    private Subscription request;

    @BindView(R.id.pullRecycler)
    PullRecycler mPullRecycler;

    public static TopicListFragment newInstance(String keyword) {
        TopicListFragment topicListFragment = new TopicListFragment();
        Bundle arg = new Bundle();
        arg.putString("keyword", keyword);
        arg.putBoolean("searchMode", true);
        topicListFragment.setArguments(arg);
        return topicListFragment;
    }

    /**
     * Plain list mode: with no arguments, searchMode stays false and keyword stays null, so the
     * list loads as soon as the view exists.
     */
    public static TopicListFragment newInstance() {
        return new TopicListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchMode = getArguments().getBoolean("searchMode", false);
            keyword = getArguments().getString("keyword");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Loads at once except in search mode with no keyword; for example, newInstance(null)
        // shows an empty list until search() is called.
        if (!searchMode || keyword != null) {
            showProgress();
            refreshData();
        }
        return view;
    }

    private void initView() {
        mPullRecycler.enableLoadMore(true);
        adapter = new TopicListAdapter(activity, dataList);
        mPullRecycler.setOnRefreshListener(action -> {
            if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                refreshData();
            } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && !lastPage) {
                // The page is raised before the request, so reqData asks for the next page and its
                // reply appends instead of clearing.
                currentPage++;
                reqData();
            }
        });
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        mPullRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .marginResId(R.dimen.view_space_medium_less, R.dimen.view_space_none).colorResId(R.color.divider_color_2)
                .size(1)
                .build());
        mPullRecycler.setAdapter(adapter);
    }


    private void refreshData() {
        currentPage = 1;
        reqData();
    }

    public void search(String keyword, boolean enforce) {
        // TextUtils.equals treats two nulls as equal, so repeating the same keyword does nothing
        // unless enforce is true; only this overload shows the progress indicator.
        if (enforce || !TextUtils.equals(this.keyword, keyword)) {
            showProgress();
            search(keyword);
        }
    }

    public void search(String keyword) {
        this.keyword = keyword;
        refreshData();
    }

    /**
     * 获取话题列表数据
     */
    private void reqData() {
        Map<String, String> params = ApiParams.getTopicSearchParams(Preference.getUserId(), Preference.getUserToken(),
                keyword, currentPage, "20");
        if (request != null) request.unsubscribe();
        Subscription s = apiService.topicSearch(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        // Clearing happens on the reply, not when the refresh starts, so the old
                        // rows stay visible while page 1 loads.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        if (response.getData() != null) {
                            dataList.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // After a page-1 clear, an empty reply leaves no rows and shows the
                        // no-data toast; an empty later page does not, because earlier rows
                        // remain.
                        if (dataList.size() == 0) {
                            showToast(R.string.no_data);
                        }
                        lastPage = response.isLastPage();
                        mPullRecycler.enableLoadMore(!lastPage);
                    } else {
                        // A failed later page is asked for again by the next load-more.
                        if (currentPage > 1) currentPage--;
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    // Same rollback as a failed reply: a page-3 request that throws leaves
                    // currentPage at 2, so the next load-more asks for page 3 again.
                    if (currentPage > 1) currentPage--;
                    NetworkError.showException(getActivity(), throwable);
                });
        request = s;
        addSubscription(s);
    }

    @Subscribe
    public void onEvent(FollowStateChangedEvent event) {
        // Reloads from page 1 with the current keyword; follow events that are not about topics
        // are ignored.
        if (event.isTopic()) {
            refreshData();
        }
    }
}
