/*
 * Finds the footer's comment count text view in the inflated row and stores it on the footer
 * holder; unbind drops that reference again.
 */
package com.dalnovex.greendog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class CommentsAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private CommentsAdapter.FooterViewHolder target;

    @UiThread
    public CommentsAdapter$FooterViewHolder_ViewBinding(CommentsAdapter.FooterViewHolder target, View source) {
        this.target = target;

        target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mCommentCountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentsAdapter.FooterViewHolder target = this.target;
        // Unbinding twice throws, because the first call already set the holder reference to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommentCountTv = null;
    }
}
