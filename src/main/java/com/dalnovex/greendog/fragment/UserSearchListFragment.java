/*
 * Shows a paged, pull-to-refresh list of users from the searchFriends call, either for a search
 * keyword or, outside search mode, without one. onCreate reads the mode and keyword from the
 * arguments set by newInstance, and onCreateView binds the view, builds the list and loads the
 * first page. refreshData resets to page 1, and reqData builds the request from the stored user
 * id, token, keyword and page, cancelling any request still in flight. On reply, page 1 replaces
 * dataList and later pages append to it, and the reply's last-page flag turns load-more on or off.
 * A user follow-state event reloads from page 1.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.UserSearchListAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.event.FollowStateChangedEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.FriendsModel;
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

public class UserSearchListFragment extends BaseFragment implements IEventBus {

    public static final String TAG = "UserSearchListFragment";

    @BindView(R.id.pullRecycler)
    PullRecycler mPullRecycler;

    /**
     * Passed to the adapter in initView; reqData clears and appends to this same list in place,
     * then notifies the adapter.
     */
    private List<FriendsModel.FriendBean> dataList = new ArrayList<>(20);
    private UserSearchListAdapter adapter;

    /**
     * One-based page number: refreshData sets it to 1, load-more adds one, and a failed later page
     * takes one back.
     */
    private int currentPage = 1;
    /**
     * Set from each successful reply; while true, load-more is disabled and the refresh listener
     * ignores load-more actions.
     */
    private boolean lastPage = false;

    /**
     * True only when the fragment is built by newInstance(String); the keyword may still be null
     * then.
     */
    private boolean searchMode = false;
    private String keyword;
    /**
     * The page request in flight; a new request drops it, so a late reply for an old keyword or
     * page never lands.
     */
    private Subscription request;

    public UserSearchListFragment() {
    }

    /**
     * The keyword and the search-mode flag travel as arguments and are read back in onCreate.
     */
    public static UserSearchListFragment newInstance(String keyword) {
        UserSearchListFragment fragment = new UserSearchListFragment();
        Bundle arg = new Bundle();
        arg.putString("keyword", keyword);
        arg.putBoolean("searchMode", true);
        fragment.setArguments(arg);

        return fragment;
    }

    public static UserSearchListFragment newInstance() {
        return new UserSearchListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance() sets no arguments, so searchMode stays false and keyword stays null.
        if (getArguments() != null) {
            searchMode = getArguments().getBoolean("searchMode", false);
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        initView();

        // In search mode with a null keyword, nothing loads until search is called; in every other
        // case page 1 loads at once.
        if (!searchMode || keyword != null) {
            showProgress();
            refreshData();
        }

        return view;
    }


    private void initView() {
        mPullRecycler.enableLoadMore(true);
        adapter = new UserSearchListAdapter(activity, dataList);
        mPullRecycler.setOnRefreshListener(action -> {
            // A pull to refresh reloads from page 1. Load more fetches the next page, but only
            // until the server has reported the last page.
            if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                // 初始化数据
                refreshData();
            } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH && !lastPage) {
                currentPage++;
                reqData();
            }
        });
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        mPullRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .marginResId(R.dimen.view_space_medium_less, R.dimen.view_space_none)
                .colorResId(R.color.divider_color_2)
                .size(1)
                .build());

        mPullRecycler.setAdapter(adapter);
    }

    private void refreshData() {
        currentPage = 1;
        reqData();
    }

    /**
     * Reloads only when forced or when the keyword differs; TextUtils.equals counts two nulls as
     * equal, so search(null, false) with no keyword does nothing.
     */
    public void search(String keyword, boolean enforce) {
        if (enforce || !TextUtils.equals(this.keyword, keyword)) {
            showProgress();
            search(keyword);
        }
    }

    /**
     * Shows no progress indicator, unlike the two-argument form, and always restarts from page 1.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        refreshData();
    }

    private void reqData() {
        // Asks for pages of 20 users, built from the stored user id and token plus the current
        // keyword and page.
        Map<String, String> params = ApiParams.getSearchFriendsParams(Preference.getUserId(), Preference.getUserToken(),
                keyword, currentPage, "20", null);
        // Cancels the earlier request before starting this one, so only the newest request can
        // reach the list.
        if (request != null) request.unsubscribe();
        Subscription s = apiService.searchFriends(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        // Page 1 replaces the list and later pages append: after two pages the
                        // list holds up to 40 users, and a refresh cuts it back to the new first
                        // page.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        if (response.getData() != null)
                            dataList.addAll(response.getData());

                        adapter.notifyDataSetChanged();

                        // Because earlier pages are kept, this toast only shows when the whole
                        // list is empty, not when a later page is.
                        if (dataList.size() == 0) {
                            showToast(R.string.no_data);
                        }

                        lastPage = response.isLastPage();

                        mPullRecycler.enableLoadMore(!lastPage);
                    } else {
                        // On an error reply the list, page and last-page flag are left as they
                        // were.
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    // A failed later page is asked for again by the next load-more.
                    if (currentPage > 1) currentPage--;
                    NetworkError.showException(getActivity(), throwable);
                });

        // Kept so the next reqData can cancel it.
        request = s;
        addSubscription(s);
    }

    @Subscribe
    public void onEvent(FollowStateChangedEvent event) {
        // Only follow changes for users reload the list, using the current keyword from page 1.
        if (event.isUser()) {
            refreshData();
        }
    }
}
