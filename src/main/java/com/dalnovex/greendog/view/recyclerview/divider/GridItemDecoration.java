package com.dalnovex.greendog.view.recyclerview.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: every cell gets half the given space on each side.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHalfSpace;

    public GridItemDecoration(Context context, @DimenRes int spaceResId) {
        mHalfSpace = context.getResources().getDimensionPixelSize(spaceResId) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
