/*
 * The index draws 28 labels in equal rows down the view, with the touched one in blue. It maps
 * each touch's height to a row. The listener hears a letter only when the touched row changes, and
 * hears the end when the finger lifts or the touch is cancelled.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index ("↑", A to Z, "#"). Touching or sliding over it reports the letter under
 * the finger; lifting the finger reports the end.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter, float x, float y);

        void onTouchingLetterEnd();
    }

    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener _listener;
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A value of -1 means no letter is highlighted, as between touches.
     */
    private int _chosen = -1;

    public LetterListView(Context context) {
        super(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        _listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 560 px high view gives 560 / 28 = 20 px rows. The text is then at most 16
        // px, or 12 sp if that is smaller.
        float itemHeight = (float) getHeight() / LETTERS.length;
        _paint.setTextSize(Math.min(itemHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        _paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            _paint.setColor(i == _chosen ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            // Each label is centred across the width, with its baseline 20 % of a row above the
            // row's bottom.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, _paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 100 in a 560 px view gives (int) (100 / 560 × 28) = 5, which is "E".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A slide within one row reports its letter only once. An index past the last row
                // is ignored, but the touch is still consumed so that later moves keep arriving.
                if (index != _chosen && index >= 0 && index < LETTERS.length) {
                    _chosen = index;
                    if (_listener != null) {
                        _listener.onTouchingLetterChanged(LETTERS[index], event.getX(), event.getY());
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the choice lets the next touch report even the same letter again.
                _chosen = -1;
                if (_listener != null) {
                    _listener.onTouchingLetterEnd();
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
