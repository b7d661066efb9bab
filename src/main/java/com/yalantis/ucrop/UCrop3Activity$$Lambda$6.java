/*
 * Binds a UCrop3Activity to an AspectRatio array and two View arrays. Every click forwards these,
 * together with the clicked view, to the activity's _lambda$setupAspectRatioWidget$4 method.
 */
package com.yalantis.ucrop;

import android.view.View;
import android.view.View.OnClickListener;

import com.yalantis.ucrop.model.AspectRatio;

import java.lang.invoke.LambdaForm$Hidden;

final class UCrop3Activity$$Lambda$6 implements OnClickListener {
    private final UCrop3Activity activity;
    /**
     * The same array objects the factory received are kept, not copies, so later element updates
     * by the caller show up when a click is handled.
     */
    private final AspectRatio[] aspectRatios;
    private final View[] views;
    private final View[] otherViews;

    private UCrop3Activity$$Lambda$6(UCrop3Activity uCrop3Activity, AspectRatio[] aspectRatios, View[] views, View[] otherViews) {
        this.activity = uCrop3Activity;
        this.aspectRatios = aspectRatios;
        this.views = views;
        this.otherViews = otherViews;
    }

    private static OnClickListener get$Lambda(UCrop3Activity uCrop3Activity, AspectRatio[] aspectRatios, View[] views, View[] otherViews) {
        return new UCrop3Activity$$Lambda$6(uCrop3Activity, aspectRatios, views, otherViews);
    }

    /**
     * A new instance is returned on every call, each holding its own four references.
     */
    public static OnClickListener lambdaFactory$(UCrop3Activity uCrop3Activity, AspectRatio[] aspectRatios, View[] views, View[] otherViews) {
        return new UCrop3Activity$$Lambda$6(uCrop3Activity, aspectRatios, views, otherViews);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // The clicked view goes last, after the three captured arrays; keep views before
        // otherViews, since both are View[] and a swap would compile unnoticed.
        this.activity._lambda$setupAspectRatioWidget$4(this.aspectRatios, this.views, this.otherViews, view);
    }
}
