/*
 * Turns a click on a view into a call on one UCrop3Activity instance. Every click, with the
 * clicked view, is forwarded to that activity's _lambda$findViews$0 method.
 */
package com.yalantis.ucrop;

import android.view.View;
import android.view.View.OnClickListener;

import java.lang.invoke.LambdaForm$Hidden;

final class UCrop3Activity$$Lambda$2 implements OnClickListener {
    /**
     * Fixed at construction; the listener keeps a strong reference to this activity for as long as
     * the listener itself is referenced.
     */
    private final UCrop3Activity activity;

    private UCrop3Activity$$Lambda$2(UCrop3Activity uCrop3Activity) {
        this.activity = uCrop3Activity;
    }

    private static OnClickListener get$Lambda(UCrop3Activity uCrop3Activity) {
        return new UCrop3Activity$$Lambda$2(uCrop3Activity);
    }

    /**
     * Each call returns a fresh listener, so two calls with the same activity yield two distinct
     * objects.
     */
    public static OnClickListener lambdaFactory$(UCrop3Activity uCrop3Activity) {
        return new UCrop3Activity$$Lambda$2(uCrop3Activity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.activity._lambda$findViews$0(view);
    }
}
