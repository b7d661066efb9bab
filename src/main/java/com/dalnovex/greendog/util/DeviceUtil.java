/*
 * Static helpers over Android services. They read the device's ANDROID_ID and the screen width and
 * density of an activity's default display, and show or hide the soft keyboard. isShouldHideInput
 * lets an activity decide on each touch whether to hide the keyboard, by testing the touch against
 * the focused EditText's box.
 */
package com.dalnovex.greendog.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DeviceUtil {

    /**
     * The id the server keeps for this device (ANDROID_ID), "" when there is none.
     */
    public static String getDeviceToken(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static float getScreenDensity(Activity activity) {
        return getMetrics(activity).density;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A fresh DisplayMetrics is filled from the default display on each call; nothing is
        // cached.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may give null, and then the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity, View view) {
        // The view takes focus first, since the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when the focus is in an EditText and the touch falls outside it, so the keyboard may go.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // The box is in window coordinates and is compared with the event's getX/getY, so the
            // event must be in those same coordinates, e.g. one from the activity's
            // dispatchTouchEvent.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // Edges are strict: for a box from x 50 to 150, only x strictly between them is
            // inside, and x 50 itself counts as outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // Any view that is not an EditText, null included, never asks to hide the keyboard.
        return false;
    }
}
