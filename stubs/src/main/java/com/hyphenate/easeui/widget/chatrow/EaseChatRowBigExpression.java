/*
 * Stand-in for Hyphenate EaseUI (not served here): the row of a big expression (sticker). The
 * chat stand-in has text messages only, so it shows the text like its base row, without a bubble.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowBigExpression extends EaseChatRowText {

    public EaseChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected boolean updateBubble() {
        return false;
    }
}
