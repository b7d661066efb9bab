/*
 * Shows a paged list of experience entries in a pull-to-refresh recycler and loads it from one of
 * four API calls, chosen from the fragment arguments: a liked list, a keyword search, the current
 * user's collected list, or the list for a given uid. Pages of 20 are requested with currentPage.
 * A pull refresh resets currentPage to 1, and a load-more moves it one page on. Each response goes
 * through setupData, which replaces the list on page 1 and appends to it on later pages. Any
 * failure steps currentPage back one page, and the server's last-page flag turns load-more off.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.ExperienceAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.model.ExperienceListModel;
import com.dalnovex.greendog.model.ExperienceModel;
import com.dalnovex.greendog.pullrecycler.MyLinearLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ExperienceFragment extends BaseFragment{

    @BindView(R.id.pullRecycler)
    PullRecycler mPullRecycler;

    private ExperienceAdapter adapter;
    private String uid;
    /**
     * The adapter is given this same list instance, so it is only changed in place and the adapter
     * is notified after each change.
     */
    private List<ExperienceModel> dataList = new ArrayList<>(20);
    /**
     * -1 means no type was given; only Constant.LIST_TYPE_LIKE changes which request reqData
     * makes.
     */
    private int mType = -1;
    /**
     * One-based page index sent to the server. It points at the page last asked for, because
     * load-more increments it before the request and every failure path decrements it again.
     */
    private int currentPage = 1;
    private boolean lastPage = false;

    private boolean searchMode = false;
    private String keyword;

    public ExperienceFragment(){
    }

    /**
     * An empty uid or a negative type leaves its key out, so onCreate keeps uid null and mType at
     * -1; for example newInstance(null, -1) ends up loading the current user's collected list.
     */
    public static Fragment newInstance(String uid,int type){
        Fragment fragment = new ExperienceFragment();
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(uid)){
            bundle.putString("uid",uid);
        }
        if(type >= 0){
            bundle.putInt(Constant.LIST_TYPE_KEY,type);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The keyword may be null; onCreateView then loads nothing until search is called.
     */
    public static ExperienceFragment newInstance(String keyword) {
        ExperienceFragment experienceFragment = new ExperienceFragment();
        Bundle arg = new Bundle();
        arg.putString("keyword", keyword);
        arg.putBoolean("searchMode", true);
        experienceFragment.setArguments(arg);
        return experienceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.containsKey("uid")){
                uid = getArguments().getString("uid");
            }
            if(bundle.containsKey(Constant.LIST_TYPE_KEY)){
                mType = bundle.getInt(Constant.LIST_TYPE_KEY,-1);
            }
            // Search mode is only turned on when both keys are present.
            if(bundle.containsKey("searchMode") && bundle.containsKey("keyword")){
                searchMode = bundle.getBoolean("searchMode", false);
                keyword = bundle.getString("keyword");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Loads the first page at once unless this is search mode with no keyword yet.
        if (!searchMode || keyword != null) {
            showProgress();
            refreshData();
        }
        return view;
    }

    private void initView() {
        // Load-more starts on and is switched off by setupData once the server reports the last
        // page.
        mPullRecycler.enableLoadMore(true);
        adapter = new ExperienceAdapter(activity,dataList);
        mPullRecycler.setOnRefreshListener(action -> {
            if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
                refreshData();
            }else if(action == PullRecycler.ACTION_LOAD_MORE_REFRESH && !lastPage){
                ++currentPage;
                reqData();
            }
        });
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mPullRecycler.setAdapter(adapter);
    }


	/**
	 * Reloads from page 1 only when enforce is true or the keyword has changed; TextUtils.equals
	 * treats two nulls as equal, so search(null, false) on a null keyword does nothing. The
	 * keyword only reaches a request when searchMode is set.
	 */
	public void search(String keyword, boolean enforce) {
		if (enforce || !TextUtils.equals(this.keyword, keyword)) {
			this.keyword = keyword;
			showProgress();
			refreshData();
		}
	}


    private void refreshData() {
        // Page 1 makes setupData clear the list before adding the new results.
        currentPage = 1;
        reqData();
    }



    /**
     * The branches are checked in order: the liked type first, then search mode, then an empty uid
     * for the collected list, and otherwise the list for that uid. Every request asks for 20
     * items, and its subscription is registered through addSubscription.
     */
    protected void reqData() {
        Subscription subscription;
        if(mType == Constant.LIST_TYPE_LIKE){
            subscription = apiService
                    .getMyLikeEvaluate(ApiParams.getMyLikeEvaluatesParams(Preference.getUserId(),Preference.getUserToken(),
                            String.valueOf(currentPage),
                    "20"))
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(response -> {
                        // Each success path hides the progress and ends the refresh or load-more
                        // indicator before the data is applied.
                        dismissProgress();
                        mPullRecycler.onRefreshCompleted();
                        setupData(response);
                    }, throwable -> {
                        dismissProgress();
                        mPullRecycler.onRefreshCompleted();
                        // Rolls back the page that load-more added, so the next load-more asks for
                        // the same page again; it never goes below 1.
                        if (currentPage > 1) currentPage--;
                        NetworkError.showException(getActivity(),throwable);
                    });
        }else {
            if (searchMode) {
            subscription = apiService.searchExperience(
                    ApiParams.getSearchExperianceParams(Preference.getUserId(), Preference.getUserToken(), keyword, null, currentPage, "20", null))
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(response -> {
                                dismissProgress();
                                mPullRecycler.onRefreshCompleted();
                                setupData(response);
                            }
                            , throwable -> {
                                dismissProgress();
                                mPullRecycler.onRefreshCompleted();
                                if (currentPage > 1) currentPage--;
                                NetworkError.showException(getActivity(), throwable);
                            });
        } else {
            if(TextUtils.isEmpty(uid)){
                subscription = apiService
                        .getMyCollectEvaluate(ApiParams.getMyCollectEvaluatesParams(Preference.getUserId(),Preference.getUserToken(),
                                currentPage,"20"))
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(response -> {
                            dismissProgress();
                            mPullRecycler.onRefreshCompleted();
                            setupData(response);
                        }, throwable -> {
                            dismissProgress();
                            mPullRecycler.onRefreshCompleted();
                            if (currentPage > 1) currentPage--;
                            NetworkError.showException(getActivity(),throwable);
                        });
            } else {
                subscription = apiService
                        .getSpaceEvaluateList(ApiParams.getSpaceEvaluateListParams(Preference.getUserId(),Preference.getUserToken(),
                                uid,currentPage,"20"))
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(response -> {
                            dismissProgress();
                            mPullRecycler.onRefreshCompleted();
                            setupData(response);
                        }, throwable -> {
                            dismissProgress();
                            mPullRecycler.onRefreshCompleted();
                            if (currentPage > 1) currentPage--;
                            NetworkError.showException(getActivity(),throwable);
                        });
            }
        	}
        }
        addSubscription(subscription);
    }

    private void setupData(ExperienceListModel response) {
        // On failure the list, lastPage and load-more state stay unchanged and a failed later page
        // is asked for again by the next load-more; the toast is skipped when a relogin is needed.
        if(response.isSuccess()){
            // A first-page response replaces the whole list, for both a refresh and a new search.
            if(currentPage == 1){
                dataList.clear();
            }
            // A successful response with null data adds nothing, but the page is still counted and
            // the last-page flag is still read.
            if(response.getData() != null){
                dataList.addAll(response.getData());
            }
            adapter.notifyDataSetChanged();
            // The empty view depends on the total list, so an empty later page still shows the
            // items loaded before it.
            if(dataList.size() == 0){
                mPullRecycler.showEmptyView(true);
            }else {
                mPullRecycler.showEmptyView(false);
            }
            lastPage = response.isLastPage();
            mPullRecycler.enableLoadMore(!lastPage);
        } else {
            if (currentPage > 1) currentPage--;
            if (!response.needRelogin()) {
                showToast(response.getErrmsg());
            }
        }
    }
}
