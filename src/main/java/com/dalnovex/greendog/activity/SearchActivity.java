/*
 * Runs a keyword search against whichever of four result lists is on the visible tab, and keeps a
 * newest-first search history and a panel of hot topic tags. Before any search the tag and history
 * panel is shown; submitting a keyword or tapping a history row switches to the tabbed results.
 * The shared keyword field is read by search(), so it must be set before search() runs, and
 * switching tabs reruns the last keyword without forcing. History lives in memory, is written to
 * Preference on each add, and its adapter is built only once an entry exists.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.FragmentPagerAdapter;
import com.dalnovex.greendog.adapter.SearchHistoryAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.fragment.ExperienceFragment;
import com.dalnovex.greendog.fragment.MainDogFoodListFragment;
import com.dalnovex.greendog.fragment.TopicListFragment;
import com.dalnovex.greendog.fragment.UserSearchListFragment;
import com.dalnovex.greendog.model.QuestionTopicsModel;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.widget.NoScrollListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class SearchActivity extends BaseAppCompatActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tag_layout)
    ScrollView tagLayout;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.lv_history)
    NoScrollListView lvHistory;

    /**
     * Kept as fields so search() can call the fragments directly instead of looking them up
     * through the pager.
     */
    private MainDogFoodListFragment dogFoodFragment;
    private ExperienceFragment experienceFragment;
    private TopicListFragment topicFragment;
    private UserSearchListFragment userFragment;

    /**
     * Newest-first history; loaded from Preference on first use, after which this in-memory list
     * is what gets saved back.
     */
    private List<String> searchHistory;

    private SearchHistoryAdapter historyAdapter;

    /**
     * Null until the first submit, and the empty string when an empty query is submitted; every
     * search() call passes it as is.
     */
    private String keyword;

    public static void open(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Views must be bound before listeners and the pager are set up; the progress shown here
        // is dismissed in both callbacks of reqHotTag.
        initSearchView();
        setupViewPager();
        setupSearchHistory();
        showProgress();
        reqHotTag();
    }

    private void initSearchView() {
        // Reacts only to the keyboard search action and returns false for other actions so they
        // are not consumed; empty input still searches with "" but is not added to history.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CharSequence input = etSearch.getText();
                DeviceUtil.hideSoftKeyboard(this, etSearch);
                if (!TextUtils.isEmpty(input)) {
                    keyword = input.toString();
                    addSearchHistory(keyword);
                } else {
                    keyword = "";
                }
                search(true);
                showSearchLayout(true);
                handled = true;
            }
            return handled;
        });
    }

    private void setupViewPager() {
        // Tab order here must match the case indices in search(): 0 food, 1 experience, 2 topic, 3
        // user.
        dogFoodFragment = MainDogFoodListFragment.newInstance(null);
        experienceFragment = ExperienceFragment.newInstance(null);
        topicFragment = TopicListFragment.newInstance(null);
        userFragment = UserSearchListFragment.newInstance(null);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());

        fragmentPagerAdapter.addFragment(dogFoodFragment, "狗粮");
        fragmentPagerAdapter.addFragment(experienceFragment, "体验");
        fragmentPagerAdapter.addFragment(topicFragment, "话题");
        fragmentPagerAdapter.addFragment(userFragment, "用户");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reruns the current keyword on the newly selected tab with enforce false, leaving
                // it to the fragment whether to reload.
                search(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With four pages a limit of 4 keeps every page alive, so each fragment field stays
        // attached while another tab is shown.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(fragmentPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    private void search(boolean enforce) {
        // Any index outside 0 to 3 matches no case and does nothing.
        switch (viewPager.getCurrentItem()) {
            case 0:
                dogFoodFragment.search(keyword, enforce);
                break;
            case 1:
                experienceFragment.search(keyword, enforce);
                break;
            case 2:
                topicFragment.search(keyword, enforce);
                break;
            case 3:
                userFragment.search(keyword, enforce);
                break;
        }
    }

    private void showSearchLayout(boolean show) {
        // Exactly one of the results layout and the tag/history panel is visible at a time.
        llSearch.setVisibility(show ? View.VISIBLE : View.GONE);
        tagLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void reqHotTag() {
        Map<String, String> params = ApiParams.getHotTopicParams(Preference.getUserId(), Preference.getUserToken());
        // On success fills the tag panel, on a relogin response opens login for a result,
        // otherwise toasts the server message; the subscription is registered with the base
        // activity through addSubscription.
        Subscription s = apiService.getHotTopic(params).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        setupHotTagLayout(response.getData());
                    } else if (response.needRelogin()) {
                        LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }

    private void setupHotTagLayout(List<QuestionTopicsModel.DataBean> tagDataList) {
        // A null or empty list leaves the flow layout without an adapter, so the panel shows only
        // history.
        if (tagDataList != null && tagDataList.size() > 0) {
            tagFlowLayout.setAdapter(new TagAdapter<QuestionTopicsModel.DataBean>(tagDataList) {

                @Override
                public View getView(FlowLayout parent, int position, QuestionTopicsModel.DataBean item) {
                    TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_search_hot_tag_view,
                            tagFlowLayout, false);
                    tv.setOnClickListener(v -> {
                        // Opening a topic's detail first requires the login check to pass.
                        if (Preference.checkLogin(SearchActivity.this)) {
                            HotTopicDetailActivity.open(SearchActivity.this, item.getId());
                        }
                    });
                    tv.setText(item.getTitle());
                    return tv;
                }
            });
        }
    }

    private void setupSearchHistory() {
        if (searchHistory == null) {
            searchHistory = Preference.getSearchHistory();
        }
        // With no history yet, no adapter or click listener exists; the first addSearchHistory
        // call creates both.
        if (searchHistory != null && searchHistory.size() > 0) {
            if (historyAdapter == null) {
                historyAdapter = new SearchHistoryAdapter(this, searchHistory);
                lvHistory.setOnItemClickListener((parent, view, position, id) -> {
                    // The bounds check guards against a position that no longer exists, for
                    // example after the list was cleared.
                    if (searchHistory != null && searchHistory.size() > position) {
                        keyword = searchHistory.get(position);
                        // Removing before re-adding moves the tapped entry to the top instead of
                        // duplicating it: tapping "a" at position 1 of [b, a] gives [a, b].
                        searchHistory.remove(position);
                        etSearch.setText(keyword);
                        addSearchHistory(keyword);
                        search(true);
                        showSearchLayout(true);
                    }
                });
                lvHistory.setAdapter(historyAdapter);
            } else {
                // Later calls hand the same list back to the adapter and refresh the view.
                historyAdapter.setListData(searchHistory);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addSearchHistory(String searchKey) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // Inserts at the front without removing earlier copies, so typing "x" twice gives ["x",
        // "x", ...]; the whole list is then saved and the view refreshed.
        searchHistory.add(0, searchKey);
        Preference.setSearchHistory(searchHistory);
        setupSearchHistory();
    }

    @OnClick({R.id.tv_clear_history, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear_history:
                clearSearchHistory();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    private void clearSearchHistory() {
        // The stored history is always cleared, but the in-memory list is emptied only once an
        // adapter exists.
        Preference.clearSearchHistory();

        if (searchHistory != null && historyAdapter != null) {
            searchHistory.clear();
            historyAdapter.notifyDataSetChanged();
        }
    }
}
