/*
 * Stand-in for Hyphenate EaseUI (not served here): the chat with one user. Built in code: the
 * conversation's messages as chat rows (from the ChatRowProvider, else EaseChatRowText), an input
 * and a send button that sends a text message through EMClient.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the partner's user name from the "userId" argument in onCreateView, then builds a message
 * list and an input bar in code. onResume and each send call refresh, which fetches or creates the
 * conversation, marks it read, reloads the messages and scrolls to the end. A send stops early on
 * blank text or when no user is logged in; otherwise the message goes through the chat manager and
 * the input is cleared. Each row is built anew for its position, from the ChatRowProvider if it
 * returns one, else as an EaseChatRowText, and is then bound with setUpView.
 */
public class EaseChatFragment extends Fragment {

    public interface ChatRowProvider {
        EaseChatRow getChatRow(Context context, EMMessage message, int position, BaseAdapter adapter);
    }

    private static final String ARG_TO_CHAT_USERNAME = "userId";

    private String toChatUsername;
    private ChatRowProvider chatRowProvider;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText inputView;

    public static EaseChatFragment newInstance(String toChatUsername) {
        EaseChatFragment fragment = new EaseChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TO_CHAT_USERNAME, toChatUsername);
        fragment.setArguments(args);
        return fragment;
    }

    public void setChatRowProvider(ChatRowProvider provider) {
        chatRowProvider = provider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments() == null ? null : getArguments().getString(ARG_TO_CHAT_USERNAME);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputView = new EditText(context);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(sendButton);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        if (!EMClient.getInstance().isLoggedInBefore()) {
            Toast.makeText(getContext(), "未登录聊天服务器", Toast.LENGTH_SHORT).show();
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        inputView.setText("");
        refresh();
    }

    /** Reloads the conversation's messages and marks them read. */
    public void refresh() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            EaseChatRow row = chatRowProvider == null ? null
                    : chatRowProvider.getChatRow(parent.getContext(), message, position, this);
            if (row == null) {
                row = new EaseChatRowText(parent.getContext(), message, position, this);
            }
            row.setUpView(message, position);
            return row;
        }
    }
}
