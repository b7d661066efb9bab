/*
 * Connects a comment row's views to the comment holder and routes taps on the avatar, the praise
 * icon and the reply label to the holder's handlers. Each clickable view is also kept in a field,
 * so unbind can remove its listener after nulling every holder field. The constructor runs once
 * per holder, before any data is bound; unbind may run only once.
 */
package com.dalnovex.greendog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.ReplyContentTextView;

public class CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentsAdapter.ViewHolder target;

    /**
     * The three view fields hold the avatar, praise and reply views so that unbind can remove
     * their listeners.
     */
    private View view2131689647;

    private View view2131690003;

    private View view2131690002;

    @UiThread
    public CommentsAdapter$ViewHolder_ViewBinding(final CommentsAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserNameTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
        target.mReplyCountTv = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mReplyCountTv'", TextView.class);
        target.mPraiseCountTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'mPraiseCountTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_comments_content, "field 'mContentTv'", ReplyContentTextView.class);

        // The avatar is looked up once as a plain view, so the same instance gets both the field
        // and the click listener. The tap passes the tapped view on, which lets the handler read
        // its tag.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'navigateToUserDetail'");
        target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", RoundedImageView.class);
        view2131689647 = view;
        // The debouncing listener drops rapid repeated taps, so a quick double tap does not open
        // the user page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigateToUserDetail(p0);
            }
        });

        target.mReplyComment = Utils.findRequiredViewAsType(source, R.id.item_comments_recyclerView, "field 'mReplyComment'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.iv_praise, "field 'mPraiseIv' and method 'onPraiseClick'");
        target.mPraiseIv = Utils.castView(view, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
        view2131690003 = view;
        // Praise taps go through the same debouncing, which keeps a double tap from toggling the
        // like twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPraiseClick();
            }
        });

        target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");

        view = Utils.findRequiredView(source, R.id.tv_reply_action, "field 'mReplyActionTv' and method 'onReplyClick'");
        target.mReplyActionTv = Utils.castView(view, R.id.tv_reply_action, "field 'mReplyActionTv'", TextView.class);
        view2131690002 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserNameTv = null;
        target.mTimeTv = null;
        target.mReplyCountTv = null;
        target.mPraiseCountTv = null;
        target.mContentTv = null;
        target.mAvatarIv = null;
        target.mReplyComment = null;
        target.mPraiseIv = null;
        target.mDivider = null;
        target.mReplyActionTv = null;

        // Listeners are cleared before these fields are nulled, since the fields are the only
        // handles left to those views.
        view2131689647.setOnClickListener(null);
        view2131689647 = null;
        view2131690003.setOnClickListener(null);
        view2131690003 = null;
        view2131690002.setOnClickListener(null);
        view2131690002 = null;
    }
}
