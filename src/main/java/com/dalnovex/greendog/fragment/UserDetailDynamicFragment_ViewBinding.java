/*
 * Attaches UserDetailDynamicFragment to its inflated layout: the constructor looks up the view
 * with id pullRecycler as a PullRecycler and assigns it to mPullRecycler, and unbind drops that
 * reference.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.pullrecycler.PullRecycler;

public class UserDetailDynamicFragment_ViewBinding implements Unbinder {
    private UserDetailDynamicFragment target;

    @UiThread
    public UserDetailDynamicFragment_ViewBinding(UserDetailDynamicFragment target, View source) {
        this.target = target;

        target.mPullRecycler = Utils.findRequiredViewAsType(source,
                R.id.pullRecycler, "field 'mPullRecycler'", PullRecycler.class);
    }

    @Override
    @CallSuper public void unbind() {
        UserDetailDynamicFragment target = this.target;
        // Unbinding twice throws, since the first call sets target to null; the field is cleared
        // only after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRecycler = null;
    }
}
