/*
 * Stand-in for Hyphenate EaseUI (not served here; the apps use a customised copy): the base of a
 * row of the chat list. A subclass inflates or builds its view in onInflateView (called from the
 * constructor); setUpView then binds a message: initAvatar, onFindViewById, updataAvatar,
 * the bubble and onSetUpView. Views are looked up by tag, else by the id of that name in the app.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public abstract class EaseChatRow extends LinearLayout {

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected ImageView userAvatarView;
    /** The view around the message content ("bubble"), if the row has one. */
    protected View bubbleLayout;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
    }

    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        initAvatar();
        bubbleLayout = findViewByName("bubble");
        onFindViewById();
        if (userAvatarView != null) {
            updataAvatar();
        }
        if (bubbleLayout != null && updateBubble()) {
            bubbleLayout.setBackgroundColor(message.direct() == EMMessage.Direct.SEND
                    ? Color.rgb(0xA8, 0xE0, 0x7A) : Color.WHITE);
        }
        onSetUpView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected void initAvatar() {
        userAvatarView = (ImageView) findViewByName("iv_userhead");
    }

    /** Shows the sender's avatar from the EaseUI user profile provider. */
    protected void updataAvatar() {
        String from = message.direct() == EMMessage.Direct.SEND
                ? EMClient.getInstance().getCurrentUser() : message.getFrom();
        EaseUser user = EaseUI.getInstance().getUser(from);
        showAvatar(context, user, userAvatarView);
    }

    /** Whether the row colours its bubble by direction. */
    protected boolean updateBubble() {
        return true;
    }

    /** The child tagged name, else the child with the app's id of that name. */
    protected View findViewByName(String name) {
        View view = findViewWithTag(name);
        if (view == null) {
            int id = getResources().getIdentifier(name, "id", context.getPackageName());
            if (id != 0) {
                view = findViewById(id);
            }
        }
        return view;
    }

    /** Loads the user's avatar into the view; a grey square stands for a missing one. */
    public static void showAvatar(Context context, EaseUser user, ImageView view) {
        ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            view.setImageDrawable(placeholder);
        } else {
            Glide.with(context).load(user.getAvatar()).placeholder(placeholder).error(placeholder).into(view);
        }
    }
}
