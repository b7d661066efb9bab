/*
 * Base for list screens. The layout supplies a toolbar and a PullRecycler. onViewCreated wires a
 * private adapter whose row count is mDataList's size and whose rows come from the subclass's
 * getViewHolder and getItemType. The subclass may swap in its own layout manager or item
 * decoration. It fills mDataList in onRefresh and then calls mAdapter.notifyDataSetChanged.
 */
package com.dalnovex.greendog.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.pullrecycler.BaseRecyclerListAdapter;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.pullrecycler.ILayoutManager;
import com.dalnovex.greendog.pullrecycler.MyLinearLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen: a PullRecycler over mDataList, with a toolbar that stays hidden unless the
 * subclass shows it. The subclass makes the rows (getViewHolder) and loads the data in
 * onRefresh(action): 1 = refresh from the first page (asked for when the view is created), 2 = load
 * the next page.
 */
public abstract class BaseRecyclerViewFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener {

    /**
     * The one list both the subclass and the adapter read. Subclasses change it in place rather
     * than replacing it.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected RecyclerView.Adapter mAdapter;
    protected PullRecycler mPullRecycler;
    protected Toolbar mToolbar;

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onRefresh(int action);

    /**
     * By default every row has view type 0.
     */
    protected int getItemType(int position) {
        return 0;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * The default is a vertical, non-reversed linear list.
     */
    protected ILayoutManager getLayoutManager() {
        return new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recycler_view_fragment, container, false);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mPullRecycler = (PullRecycler) view.findViewById(R.id.pullRecycler);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each view. The recycler is configured before the adapter is
        // attached. setRefreshing comes last, once the list can show results.
        mAdapter = new ListAdapter();
        mPullRecycler.setOnRefreshListener(this);
        mPullRecycler.setLayoutManager(getLayoutManager());
        mPullRecycler.addItemDecoration(getItemDecoration());
        mPullRecycler.setAdapter(mAdapter);
        mPullRecycler.setRefreshing();
    }

    private class ListAdapter extends BaseRecyclerListAdapter {

        @Override
        protected int getDataCount() {
            // A null list counts as zero rows.
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        protected int getDataViewType(int position) {
            // Row types are chosen by the subclass through getItemType.
            return getItemType(position);
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }
    }
}
