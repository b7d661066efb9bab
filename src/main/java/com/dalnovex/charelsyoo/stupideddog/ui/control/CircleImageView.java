/*
 * The image view is always drawn as an oval, which is round in a square view.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Round avatar image.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        // Each constructor sets the oval, so the view is round whether it is built in code or
        // inflated from a layout.
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOval(true);
    }
}
