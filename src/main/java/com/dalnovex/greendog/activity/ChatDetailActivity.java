package com.dalnovex.greendog.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.dalnovex.greendog.HXHelper;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.widget.CustomEaseChatRowText;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * Private chat with one user (extra "userId" = the user's IM name), hosted in EaseUI's chat
 * fragment with the app's own rows that show the verification badge.
 */
public class ChatDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);

        String userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        EaseUser user = HXHelper.getInstance().getUserFromDb(userId);
        toolbar.setTitle(user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : userId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        if (savedInstanceState == null) {
            EaseChatFragment chatFragment = EaseChatFragment.newInstance(userId);
            chatFragment.setChatRowProvider((ctx, msg, pos, adapter) -> new CustomEaseChatRowText(ctx, msg, pos, adapter));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, chatFragment).commit();
        }
    }
}
