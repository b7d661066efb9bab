package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks for more data when a scroll down brings its last item into view.
 */
public class MyRecyclerView extends RecyclerView {

    public interface LoadingData {
        void onLoadMore();
    }

    private LoadingData _loadingData;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingData(LoadingData loadingData) {
        _loadingData = loadingData;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a downward scroll that cannot go further loads more, so a short list or a layout
        // pass does not trigger it.
        if (dy > 0 && _loadingData != null && !canScrollVertically(1)) {
            _loadingData.onLoadMore();
        }
    }
}
