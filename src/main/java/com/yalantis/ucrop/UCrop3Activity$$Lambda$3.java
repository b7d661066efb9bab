/*
 * Supplies one shared click listener that forwards each click to the static
 * UCrop3Activity._lambda$findViews$1, so no activity is captured.
 */
package com.yalantis.ucrop;

import android.view.View;
import android.view.View.OnClickListener;

import java.lang.invoke.LambdaForm$Hidden;

final class UCrop3Activity$$Lambda$3 implements OnClickListener {
    /**
     * Built once when the class loads; the listener has no fields, so one object serves every
     * caller.
     */
    private static final UCrop3Activity$$Lambda$3 instance = new UCrop3Activity$$Lambda$3();

    private UCrop3Activity$$Lambda$3() {
    }

    public static OnClickListener lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        UCrop3Activity._lambda$findViews$1(view);
    }
}
