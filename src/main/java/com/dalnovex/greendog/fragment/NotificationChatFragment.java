package com.dalnovex.greendog.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.dalnovex.greendog.activity.ChatDetailActivity;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 私信: the conversation list of EaseUI; a tap opens the chat with that user.
 */
public class NotificationChatFragment extends EaseConversationListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConversationListItemClickListener(conversation -> {
            Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
            intent.putExtra("userId", conversation.conversationId());
            startActivity(intent);
        });
    }
}
