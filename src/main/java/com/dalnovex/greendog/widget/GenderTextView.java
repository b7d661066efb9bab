/*
 * A TextView that each constructor styles as a white, centred label; setAsMan or setAsWoman then
 * sets its symbol and background colour.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small gender label: a blue "♂" for a man, a pink "♀" for a woman.
 */
public class GenderTextView extends TextView {

    public GenderTextView(Context context) {
        super(context);
        init();
    }

    public GenderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // 4 dp of side padding converted to pixels, e.g. 12 px at density 3; the cast drops any
        // fraction.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setAsMan() {
        setText("♂");
        setBackgroundColor(0xff42a5f5);
    }

    public void setAsWoman() {
        setText("♀");
        setBackgroundColor(0xffec407a);
    }
}
