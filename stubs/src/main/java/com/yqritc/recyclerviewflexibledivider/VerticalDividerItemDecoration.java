/*
 * Stand-in for the yqritc flexible divider (not served here): a divider right of each item of a
 * horizontal list; its margins are at the top and bottom.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    @Override
    protected void drawDivider(Canvas c, View child, RecyclerView parent) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + lp.rightMargin + (int) child.getTranslationX();
        c.drawRect(left, parent.getPaddingTop() + marginStart,
                left + size, parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
