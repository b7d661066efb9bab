/*
 * Two-column grid of dog food found by keyword through question/search, 20 per page. The keyword
 * comes from the arguments unless search() already set one. onCreateView loads it if one is set.
 * search() reloads when the keyword changes or a reload is forced. Page state is shared by the
 * pull, load-more and search paths: a refresh sets the page to 1, load-more raises it first, and a
 * failed later page lowers it again.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.MainDogFoodListAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.model.QuestionSearchModel;
import com.dalnovex.greendog.pullrecycler.MyGridLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Dog food found by keyword (question/search), two columns, 20 per page. With a null keyword
 * nothing loads until search() is called.
 */
public class MainDogFoodListFragment extends BaseFragment {

    PullRecycler mPullRecycler;

    private MainDogFoodListAdapter adapter;
    /**
     * The same list object is given to the adapter, so it is only changed in place.
     */
    private List<QuestionSearchModel.QuestionBean> dataList = new ArrayList<>(20);
    private int currentPage = 1;
    /**
     * Set from each successful response; while true, load-more requests are skipped.
     */
    private boolean lastPage = false;
    private String keyword;

    public static MainDogFoodListFragment newInstance(String keyword) {
        MainDogFoodListFragment fragment = new MainDogFoodListFragment();
        Bundle arg = new Bundle();
        // Keeping the keyword in the arguments lets it survive the fragment being recreated.
        arg.putString("keyword", keyword);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a search() before the fragment was created (a pager not yet laid out) keeps its keyword
        if (getArguments() != null && keyword == null) {
            keyword = getArguments().getString("keyword");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_dog_food_list, container, false);
        mPullRecycler = (PullRecycler) view.findViewById(R.id.pullRecycler);
        initView();
        // With no keyword the grid stays empty and no request is made.
        if (keyword != null) {
            showProgress();
            refreshData();
        }
        return view;
    }

    private void initView() {
        // Load-more starts on and is switched by each response's last-page flag.
        mPullRecycler.enableLoadMore(true);
        adapter = new MainDogFoodListAdapter(activity, dataList);
        mPullRecycler.setOnRefreshListener(action -> {
            if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                refreshData();
            } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && !lastPage) {
                currentPage++;
                reqData();
            }
        });
        mPullRecycler.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
        mPullRecycler.setAdapter(adapter);
    }

    /**
     * Reloads only when the keyword changes or enforce is true; two nulls count as equal.
     */
    public void search(String keyword, boolean enforce) {
        // For example, old "cat" and new "cat" without enforce do nothing; old null and new "cat"
        // reload.
        if (enforce || !TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            // Before the view exists only the keyword is stored; onCreateView loads it later.
            if (mPullRecycler != null) {
                showProgress();
                refreshData();
            }
        }
    }

    private void refreshData() {
        // The old items stay on screen until the first page arrives; they are cleared only in the
        // response handler.
        currentPage = 1;
        reqData();
    }

    private void reqData() {
        Map<String, String> params = ApiParams.getSearchQuestionParams(Preference.getUserId(), Preference.getUserToken(),
                keyword, null, null, currentPage, "20");
        Subscription s = apiService.searchQuestion(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        // Page 1 replaces the list; later pages append.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        if (response.getData() != null) {
                            dataList.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view shows when page 1 returns no items.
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
        addSubscription(s);
    }
}
