/*
 * The image view is measured as a square, as tall as the width it is given.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square image for a grid cell: as tall as it is wide.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as both specs, so the height equals the width. For example, a
        // 300 px wide grid cell gives a 300 × 300 image.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
