/*
 * Stand-in for Hyphenate EaseUI (not served here): a text message row. Its own view is built in
 * code (avatar and text, the avatar on the sender's side); a subclass may inflate its own layout,
 * whose text view is tagged or has the id "tv_chatcontent".
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowText extends EaseChatRow {

    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        int avatarSize = (int) (40 * density);
        setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(context);
        avatar.setTag("iv_userhead");
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView text = new TextView(context);
        text.setTag("tv_chatcontent");
        text.setPadding(pad, pad, pad, pad);
        LinearLayout bubble = new LinearLayout(context);
        bubble.setTag("bubble");
        bubble.addView(text);
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleParams.setMargins(pad, 0, pad, 0);
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        setGravity(sent ? Gravity.END : Gravity.START);
        if (sent) {
            addView(bubble, bubbleParams);
            addView(avatar, new LayoutParams(avatarSize, avatarSize));
        } else {
            addView(avatar, new LayoutParams(avatarSize, avatarSize));
            addView(bubble, bubbleParams);
        }
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewByName("tv_chatcontent");
    }

    @Override
    protected void onSetUpView() {
        if (contentView != null) {
            contentView.setText(message.getBody().getMessage());
        }
    }
}
