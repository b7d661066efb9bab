/*
 * A LinearLayoutManager that PullRecycler drives through ILayoutManager. A list row already takes
 * the full width, so setUpAdapter has nothing to set, and findLastVisiblePosition feeds
 * PullRecycler's load-more check.
 */
package com.dalnovex.greendog.pullrecycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void setUpAdapter(BaseRecyclerListAdapter adapter) {
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
