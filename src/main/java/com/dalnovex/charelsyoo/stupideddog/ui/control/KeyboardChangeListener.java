/*
 * Detects the soft keyboard by watching global layout passes of a content view and comparing the
 * view's bottom edge with a baseline height. Either constructor registers this object on the
 * view's ViewTreeObserver. Each layout pass then reports shown or hidden, together with the
 * baseline, to the KeyBoardListener if one is set. Callers should call destroy() when finished so
 * that the callbacks stop.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener implements
        ViewTreeObserver.OnGlobalLayoutListener {

    private View mContentView;
    private KeyBoardListener mKeyBoardListen;
    private int mOriginHeight;
    private int mPreHeight;
    private static final String TAG = "ListenerHandler";

    /**
     * Receives the keyboard state on every layout pass, including passes where the state has not
     * changed.
     */
    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int originHeight);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListen) {
        this.mKeyBoardListen = keyBoardListen;
    }

    /**
     * Uses the activity's android.R.id.content view. The baseline stays 0 until the first layout
     * pass, which sets it to that pass's bottom.
     */
    public KeyboardChangeListener(Activity contextObj) {
        if (contextObj == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        mContentView = findContentView(contextObj);
        if (mContentView != null) {
            addContentTreeObserver();
        }
    }

    /**
     * The given height becomes the baseline. A height of 0 falls back to the first laid-out
     * bottom, just as with the activity constructor.
     */
    public KeyboardChangeListener(View v, int height) {
        if (v == null) {
            Log.i(TAG, "contentView is null");
            return;
        }
        mContentView = v;
        if (mContentView != null) {
            addContentTreeObserver();
            mOriginHeight = height;
        }
    }

    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int currHeight = mContentView.getBottom();
        // Built from an activity, the first laid-out bottom (keyboard hidden) is the baseline.
        if (mOriginHeight == 0) {
            mOriginHeight = currHeight;
        }

        // the keyboard counts as shown once the content has shrunk by at least 100px
        boolean isShow = mOriginHeight - currHeight < 100 ? false : true;
        // With a baseline of 1800, a bottom of 1100 (a drop of 700) reports shown, and a bottom of
        // 1750 (a drop of 50) reports hidden.
        if (mKeyBoardListen != null) {
            mKeyBoardListen.onKeyboardChange(isShow, mOriginHeight);
        }
    }

    /**
     * removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so on older devices the
     * listener stays registered.
     */
    public void destroy() {
        if (mContentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(
                    this);
        }
    }

}
