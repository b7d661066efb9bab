/*
 * Connects TopicListFragment to its inflated layout: the constructor finds the pullRecycler view
 * and stores it in mPullRecycler, and unbind clears that field so the fragment holds no view after
 * teardown.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.pullrecycler.PullRecycler;

public class TopicListFragment_ViewBinding implements Unbinder {
    private TopicListFragment target;

    @UiThread
    public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
        this.target = target;

        target.mPullRecycler = Utils.findRequiredViewAsType(source,
                R.id.pullRecycler, "field 'mPullRecycler'", PullRecycler.class);
    }

    @Override
    @CallSuper public void unbind() {
        TopicListFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRecycler = null;
    }
}
