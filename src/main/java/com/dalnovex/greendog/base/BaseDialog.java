/*
 * Dialog subclass that adds nothing of its own; its three constructors pass straight to Dialog,
 * giving app dialogs such as StringInputDialog one shared base type.
 */
package com.dalnovex.greendog.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;

/**
 * Base of the app's dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
