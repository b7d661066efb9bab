/*
 * Stand-in for the weigan LoopView wheel (not served here): a vertical wheel of text items, drawn
 * in code. Dragging scrolls it; on release it settles on the nearest item and tells the listener.
 * totalScrollY is the distance in pixels scrolled from the initial item, mOffset the distance the
 * settling still has to go; callers reset both (by reflection) to bring the wheel back to its
 * initial item.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private int initPosition;
    private int totalScrollY;
    private int mOffset;
    private float lastY;
    private OnItemSelectedListener listener;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (mOffset != 0) {
                int step = Math.max(1, itemHeight / 6);
                step = Math.abs(mOffset) <= step ? mOffset : Integer.signum(mOffset) * step;
                totalScrollY += step;
                mOffset -= step;
                invalidate();
                if (mOffset != 0) {
                    postDelayed(this, 10);
                    return;
                }
            }
            if (listener != null && !items.isEmpty()) {
                listener.onItemSelected(getSelectedItem());
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xD0, 0xD0, 0xD0));
        itemHeight = (int) (textPaint.getTextSize() * 2.2f);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        invalidate();
    }

    /** Shows the wheel at position, as it was before any scroll. */
    public void setInitPosition(int position) {
        initPosition = position;
        totalScrollY = 0;
        mOffset = 0;
        removeCallbacks(settle);
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return clamp(initPosition + Math.round((float) totalScrollY / itemHeight));
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float position = initPosition + (float) totalScrollY / itemHeight;
        int selected = getSelectedItem();
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float y = center + (i - position) * itemHeight;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == selected ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAF, 0xAF, 0xAF));
            canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(settle);
                mOffset = 0;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int min = -initPosition * itemHeight;
                int max = (items.size() - 1 - initPosition) * itemHeight;
                totalScrollY = Math.max(min, Math.min(max, totalScrollY + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = (getSelectedItem() - initPosition) * itemHeight - totalScrollY;
                post(settle);
                break;
            default:
                break;
        }
        return true;
    }
}
