/*
 * A GridView that can lay out all of its rows at full height inside a scrolling parent, and that
 * can hand a finger lift on empty space to a listener. When the layout height is wrap_content,
 * onMeasure passes a very large AT_MOST height, so the grid sizes itself to its content instead of
 * scrolling. onTouchEvent intercepts ACTION_UP only when a listener is set and the point hits no
 * item; every other event goes to GridView unchanged.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {


    private OnTouchInvalidPositionListener mTouchBlankPosListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTouchInvalidPositionListener {

        /**
         * callback when MotionEvent is ACTION_UP &&
         * {@link #pointToPosition(int, int)} return
         * {@link AdapterView#INVALID_POSITION}.
         *
         * @return the value returned from {@link #onTouchEvent(MotionEvent)}
         * for this event.
         */
        public boolean onTouchInvalidPosition();
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchBlankPosListener = listener;
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec;
        // Assumes that layout params are already set, which is the case once the grid has been
        // added to a parent. MeasureSpec keeps the mode in the top two bits, so the size is
        // shifted right by two to fit in the remaining 30 bits.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            expandSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener, every event is handled by GridView as usual.
        if (mTouchBlankPosListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }

            // Only the finger lift is examined. Down and move events reach super, so pressing and
            // scrolling keep working.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:

                    final int x = (int) ev.getX();
                    final int y = (int) ev.getY();
                    final int motionPosition = pointToPosition(x, y);

                    // pointToPosition returns INVALID_POSITION for points in gaps between items or
                    // below the last row. In that case the listener's result is returned and super
                    // does not see this up event.
                    if (motionPosition == INVALID_POSITION) {
                        return mTouchBlankPosListener.onTouchInvalidPosition();
                    }

                    // A lift over an item falls through to super, so item clicks still fire.
                    break;
            }

        }

        return super.onTouchEvent(ev);

    }

}
