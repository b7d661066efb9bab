/*
 * Adds an optional load-more footer row after the data rows of a RecyclerView list. getItemCount
 * and getItemViewType count the footer as one extra last position with its own view type.
 * onCreateViewHolder builds a centred spinner for that type and passes every other type to the
 * subclass. The footer flag changes only through onLoadMoreStateChanged, which PullRecycler calls
 * when a load more starts and ends; layout managers ask isLoadMoreFooter to size that row.
 */
package com.dalnovex.greendog.pullrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * An adapter over getDataCount() rows that PullRecycler can give a "loading more" footer row.
 */
public abstract class BaseRecyclerListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Negative so it stays apart from getDataViewType's default of 0; a subclass must not use
     * -1000 for a data row, or that row would be built as a footer.
     */
    public static final int VIEW_TYPE_LOAD_MORE_FOOTER = -1000;

    private boolean isLoadMoreFooterShown;

    protected abstract int getDataCount();

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    /**
     * The view type of a data row; override for rows of several kinds.
     */
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            return onCreateLoadMoreFooterViewHolder(parent);
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreFooter(position) ? VIEW_TYPE_LOAD_MORE_FOOTER : getDataViewType(position);
    }

    public boolean isLoadMoreFooter(int position) {
        // With 5 data rows and the footer shown, getItemCount is 6 and only position 5 is the
        // footer; with the footer hidden, no position is.
        return isLoadMoreFooterShown && position == getItemCount() - 1;
    }

    public void onLoadMoreStateChanged(boolean isShown) {
        // An unchanged state returns early, so repeated calls cause no full redraw.
        if (isLoadMoreFooterShown == isShown) {
            return;
        }
        isLoadMoreFooterShown = isShown;
        // the owner may have changed the data in the same frame, so the whole list is redrawn
        notifyDataSetChanged();
    }

    protected BaseViewHolder onCreateLoadMoreFooterViewHolder(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        footer.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The footer holder binds nothing and ignores taps, although BaseViewHolder's constructor
        // still makes it the row's click listener.
        return new BaseViewHolder(footer) {
            @Override
            public void onBindViewHolder(int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        };
    }
}
