/*
 * Shows one hot topic: a collapsing header with title, backdrop image, counts and follow button,
 * above a paged list of the topic's entries. onCreate reads the topic id, and refreshData resets
 * to page 1 and calls reqData. reqData requests 20 items per page and, on page 1, clears the list
 * and redraws the header from the response. Load-more increments currentPage before requesting,
 * and a failed request rolls it back. Like-state events received through onEvent update matching
 * rows in place.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.TopicDetailAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.LikeStateChangedEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.TopicDetailListModel;
import com.dalnovex.greendog.pullrecycler.MyLinearLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.widget.FollowTextView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * 热门话题的详情
 */
public class HotTopicDetailActivity extends BaseAppCompatActivity implements IEventBus {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_back_drop)
    ImageView ivBackDrop;
    @BindView(R.id.tv_follow)
    FollowTextView tvFollow;
    @BindView(R.id.tv_follow_count)
    TextView tvFollowCount;
    @BindView(R.id.pullRecycler)
    PullRecycler mPullRecycler;

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<TopicDetailListModel.TopicDetailBean> dataList = new ArrayList<>(20);
    /**
     * 1-based page most recently requested; page 1 means a fresh load.
     */
    private int currentPage = 1;

    /**
     * Set from each successful response; while true, load-more requests are ignored and load-more
     * is disabled in the recycler.
     */
    private boolean lastPage = false;

    private String topicId;

    private TopicDetailAdapter adapter;

    public static void open(Context context, String id) {
        Intent intent = new Intent(context, HotTopicDetailActivity.class);
        intent.putExtra("topicId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();

        topicId = getIntent().getStringExtra("topicId");
        // With no topic id no request is made and the screen stays empty.
        if (!TextUtils.isEmpty(topicId)) {
            showProgress();
            refreshData();
        }
    }

    private void initView() {
        mPullRecycler.enableLoadMore(true);
        adapter = new TopicDetailAdapter(this, dataList);

        // 设置刷新动作：下拉刷新、加载更多
        mPullRecycler.setOnRefreshListener(action -> {
            if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                refreshData();
            } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                if (!lastPage) {
                    // The page is advanced before the request so that reqData sends it; reqData
                    // decrements it again if the request fails.
                    currentPage++;
                    reqData();
                }
            }
        });

        // 设置布局管理器
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //设置分割线
        mPullRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_color_2)
                .size(1)
                .build());

        mPullRecycler.setAdapter(adapter);
    }

    private void refreshData() {
        currentPage = 1;
        reqData();
    }

    private void reqData() {
        // The page size is fixed at "20"; user id and token come from Preference, and the null
        // argument is passed through as is.
        Map<String, String> map = ApiParams.getTopicDetailParams(Preference.getUserId(), Preference.getUserToken(), topicId, null, currentPage, "20");
        final Subscription s = apiService.topicDetail(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        // Only a page-1 response replaces the list and refreshes the header, so a
                        // pull-to-refresh discards earlier pages, while later pages are appended.
                        if (currentPage == 1) {
                            dataList.clear();
                            setupTopicData(response.getTopicdata());
                        }

                        if (response.getData() != null)
                            dataList.addAll(response.getData());

                        adapter.notifyDataSetChanged();

                        // The toast fires only when the whole list is empty, not when a later page
                        // returns nothing.
                        if (dataList.size() == 0)
                            showToast(R.string.no_data);

                        // 设置加载更多状态
                        lastPage = response.isLastPage();
                        mPullRecycler.enableLoadMore(!lastPage);
                    } else {
                        // Rolling back keeps the page counter aligned with what was loaded. For
                        // example, if loading page 3 fails, currentPage returns to 2, so the next
                        // load-more asks for page 3 again. Page 1 is never decremented.
                        if (currentPage > 1) currentPage--;
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (currentPage > 1) currentPage--;
                    NetworkError.showException(this, throwable);
                });
        addSubscription(s);
    }

    private void setupTopicData(TopicDetailListModel.TopicData data) {
        collapsingToolbar.setTitle("#" + data.getTitle());
        GlideUtil.load(this, data.getPic_l())
                .centerCrop()
                .into(ivBackDrop);
        // For example, 12 questions and 5 followers give "12狗粮 5关注".
        tvFollowCount.setText(data.getQuestion_total() + "狗粮 " + data.getFollow_total() + "关注");
        // The follow button is given the topic type, the topic id and the current follow state.
        tvFollow.setupData(this, FollowTextView.TYPE_TOPIC, data.getId(), data.follow());
    }

    @Subscribe
    public void onEvent(LikeStateChangedEvent event) {
        // Only dog-food events that carry an id are handled, and only when rows are loaded.
        if (event.isDogFood() && !TextUtils.isEmpty(event.dataId) && dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(dataList.get(i).getId(), event.dataId)) {
                    dataList.get(i).like(event.like);
                    // Only the first row whose id matches is updated. Its data index is converted
                    // through getListPosition before notifying, rather than used directly as the
                    // adapter position.
                    adapter.notifyItemChanged(adapter.getListPosition(i));
                    break;
                }
            }
        }
    }

}
