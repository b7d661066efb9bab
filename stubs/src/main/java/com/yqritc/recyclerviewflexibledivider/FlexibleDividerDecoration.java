/*
 * Stand-in for the yqritc flexible divider (not served here): a plain colour divider of a given
 * size between the items of a RecyclerView (none after the last), with margins at its two ends.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final int size;
    protected final int marginStart;
    protected final int marginEnd;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
    }

    /** Whether the item of view has a divider after it. */
    protected boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }

    protected abstract void setOffset(Rect outRect);

    protected abstract void drawDivider(Canvas c, View child, RecyclerView parent);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent, state)) {
            setOffset(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                drawDivider(c, child, parent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {

        protected final Context context;
        private int color = Color.rgb(0xDD, 0xDD, 0xDD);
        private int size = 2;
        private int marginStart;
        private int marginEnd;

        public Builder(Context context) {
            this.context = context;
        }

        public T colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return (T) this;
        }

        /** The size in pixels. */
        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }

        /** The margins at the start and the end of the divider. */
        public T marginResId(int startId, int endId) {
            marginStart = context.getResources().getDimensionPixelSize(startId);
            marginEnd = context.getResources().getDimensionPixelSize(endId);
            return (T) this;
        }
    }
}
