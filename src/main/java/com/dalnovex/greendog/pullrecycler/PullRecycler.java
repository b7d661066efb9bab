/*
 * Builds a RecyclerView inside a SwipeRefreshLayout, plus a centred empty-state text, and turns
 * gestures into requests to one listener. mCurrentState allows one request at a time. A pull sets
 * state 1. A scroll that reaches the last row while idle, with load more enabled, sets state 2,
 * shows the adapter's footer and disables pulling. The owner must call onRefreshCompleted when its
 * request ends, or no later load more can start. The layout manager and adapter may be set in
 * either order; whichever comes second links them.
 */
package com.dalnovex.greendog.pullrecycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down asks the listener for action 1 (refresh),
 * scrolling to the last row asks for action 2 (load more) while load more is enabled. The owner
 * calls onRefreshCompleted() when its request ends.
 */
public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private ILayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private OnRecyclerRefreshListener listener;
    /**
     * Load more starts only from ACTION_IDLE, and onRefreshCompleted is the only place that sets
     * the state back to it.
     */
    private int mCurrentState = ACTION_IDLE;
    private boolean isLoadMoreEnabled = false;

    public interface OnRecyclerRefreshListener {
        void onRefresh(int action);
    }

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = new RecyclerView(getContext());
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEmptyView = new TextView(getContext());
        mEmptyView.setText("暂无数据");
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mCurrentState == ACTION_IDLE && isLoadMoreEnabled && isAtLastItem()) {
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    // Pulling stays disabled until onRefreshCompleted, so a pull refresh can't
                    // start on top of the load more.
                    mSwipeRefreshLayout.setEnabled(false);
                    // the footer changes the adapter, which a scroll callback may not do
                    mRecyclerView.post(() -> {
                        showLoadMoreFooter(true);
                        if (listener != null) {
                            listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                        }
                    });
                }
            }
        });
    }

    private boolean isAtLastItem() {
        // True when the last adapter position, including the footer if shown, is on screen, e.g.
        // 20 items with last visible position 19. An empty list never counts, so nothing loads
        // before the first page arrives.
        return mLayoutManager != null && mAdapter != null && mAdapter.getItemCount() > 0
                && mLayoutManager.findLastVisiblePosition() >= mAdapter.getItemCount() - 1;
    }

    private void showLoadMoreFooter(boolean shown) {
        if (mAdapter instanceof BaseRecyclerListAdapter) {
            ((BaseRecyclerListAdapter) mAdapter).onLoadMoreStateChanged(shown);
        }
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void enableLoadMore(boolean enable) {
        isLoadMoreEnabled = enable;
    }

    public void setLayoutManager(ILayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        // Both this method and setAdapter call setUpAdapter, so the grid footer span is set
        // whichever of the two is called last.
        mRecyclerView.setLayoutManager(layoutManager.getLayoutManager());
        if (mAdapter instanceof BaseRecyclerListAdapter) {
            layoutManager.setUpAdapter((BaseRecyclerListAdapter) mAdapter);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        if (mLayoutManager != null && adapter instanceof BaseRecyclerListAdapter) {
            mLayoutManager.setUpAdapter((BaseRecyclerListAdapter) adapter);
        }
    }

    /**
     * Shows the refresh spinner and asks the listener for action 1 at once.
     */
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
        // The listener is called directly because SwipeRefreshLayout.setRefreshing(true) does not
        // fire its OnRefreshListener.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCurrentState = ACTION_PULL_TO_REFRESH;
        if (listener != null) {
            listener.onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    public void onRefreshCompleted() {
        // Only a load more showed the footer and disabled pulling, so only then are both undone;
        // the spinner and state are reset in every case.
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH) {
            showLoadMoreFooter(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mCurrentState = ACTION_IDLE;
    }

    public void showEmptyView(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
