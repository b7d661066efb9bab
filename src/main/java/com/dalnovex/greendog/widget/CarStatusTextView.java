/*
 * Text view that shows a car status label on a tinted rounded background. Each constructor calls
 * init, which applies the default "有车" status and the text color, and setType can later swap the
 * label, choosing the background color from the label itself.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalnovex.greendog.R;

public class CarStatusTextView extends TextView {

    public CarStatusTextView(Context context) {
        super(context);
        init();
    }

    public CarStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CarStatusTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setType("有车");
        setTextColor(getResources().getColor(R.color.text_color_11));
    }

    public void setType(String type) {
        // mutate() gives this view its own drawable state, so setting the color here does not tint
        // other views that load the same background resource.
        GradientDrawable normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_text_view).mutate();
        // A label other than the three known ones keeps this first color but is still shown as the
        // text.
        normalDrawable.setColor(getResources().getColor(R.color.color_status_1));
        if ("有车".equals(type)) {
            normalDrawable.setColor(getResources().getColor(R.color.color_status_1));
        } else if ("买车".equals(type)) {
            normalDrawable.setColor(getResources().getColor(R.color.color_status_2));
        } else if ("卖车".equals(type)) {
            normalDrawable.setColor(getResources().getColor(R.color.color_status_3));
        }
        setText(type);
        setBackgroundDrawable(normalDrawable);
    }
}
