/*
 * A GridLayoutManager that PullRecycler drives through ILayoutManager. It reports the last visible
 * position for the load-more check and lets the footer row of a BaseRecyclerListAdapter span the
 * whole grid.
 */
package com.dalnovex.greendog.pullrecycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * The load-more footer takes a whole row.
     */
    @Override
    public void setUpAdapter(final BaseRecyclerListAdapter adapter) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 spans, data rows take 1 span each and the footer takes all 3, so it sits
                // alone on a full-width row.
                return adapter.isLoadMoreFooter(position) ? getSpanCount() : 1;
            }
        });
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
