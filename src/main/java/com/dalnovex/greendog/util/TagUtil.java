/*
 * Builds tag label views in code with fixed sizing and selector-based styling. Padding is given in
 * dp and converted to pixels for the current screen density.
 */
package com.dalnovex.greendog.util;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dalnovex.greendog.ApplicationDelegate;
import com.dalnovex.greendog.R;

public class TagUtil {
    /**
     * Uses the application context, so the view is tied to no activity. Text is 16sp, padding is
     * 16dp at the sides and 4dp top and bottom, and the background and text colour follow the
     * view's state through selectors.
     */
    public static View buildLabel(String labelString){
        TextView labelView = new TextView(ApplicationDelegate.getContext() );
        labelView.setText(labelString);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        labelView.setPadding((int) dpToPx(16),(int)dpToPx(4),(int)dpToPx(16),(int)dpToPx(4));
        labelView.setBackgroundResource(R.drawable.tag_bg_selector);
        labelView.setTextColor(ApplicationDelegate.getResources().getColorStateList(R.color.tag_text_color_selector));
        return labelView;
    }

    /**
     * Scales by display density: at density 2.0, 16dp gives 32.0 pixels. Callers cast the result
     * to int, which drops any fraction.
     */
    private static float dpToPx(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, ApplicationDelegate.getResources().getDisplayMetrics());
    }
}
