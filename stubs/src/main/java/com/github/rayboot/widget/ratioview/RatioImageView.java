/*
 * Stand-in for rayboot's RatioImageView (not served here): an ImageView whose height follows its
 * width by the layout attribute "ratio" (height / width, a float, e.g. app:ratio="0.5625"); without
 * it, a plain ImageView.
 */
package com.github.rayboot.widget.ratioview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ratio".equals(attrs.getAttributeName(i))) {
                ratio = attrs.getAttributeFloatValue(i, 0f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
