/*
 * The screen titles a chat with the other user's nickname and hosts EaseUI's chat fragment for
 * that user's chat id. Both values come from the extras that startWithID puts in.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * Chat with one user: the user's nickname as title over EaseUI's chat fragment.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ((TextView) findViewById(R.id.act_chat_title_tv)).setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.act_chat_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the existing chat fragment, so adding it
        // again only on first creation avoids stacking a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.act_chat_container, EaseChatFragment.newInstance(getIntent().getStringExtra("id")))
                    .commit();
        }
    }

    /**
     * The "id" extra is the chat user name that EaseChatFragment talks to, and the "nickname"
     * extra is used only for the title.
     */
    public static void startWithID(Context context, String hxUserId, String nickname) {
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra("id", hxUserId);
        i.putExtra("nickname", nickname);
        context.startActivity(i);
    }
}
