/*
 * Builds a three-tab pager holding a conversation list, a comments notice page and a likes notice
 * page, with tab titles kept in an array of the same order. Tapping a conversation looks up a
 * locally stored user record by the conversation id and opens ChatActivity with that id and the
 * resolved nickname. The pager opens on the middle tab and keeps all three pages alive.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.ChatActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.MainFramePagerAdapter;
import com.dalnovex.charelsyoo.stupideddog.utils.UMUserInfo;
import com.dalnovex.charelsyoo.stupideddog.utils.UserSqlite;

/**
 * desc: 聊天界面
 */

public class ChatsFragment extends Fragment {

    private TabLayout _tabLayout;
    private ViewPager _viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chats, container, false);
        _tabLayout = (TabLayout) rootView.findViewById(R.id.frag_chats_toolbar_tablayout);
        _viewPager = (ViewPager) rootView.findViewById(R.id.frag_chats_viewpager);
        // initView sets the adapter and tabs before initListener adds a page listener, and both
        // rely on the two views found just above.
        initView();
        initListener();
        return rootView;
    }

    private void initView() {

        // Entries here and in titles below share indexes: slot 0 is the conversation list, slot 1
        // comments and slot 2 likes, and they are handed to the adapter together in that order.
        Fragment[] fragments = new Fragment[3];
        EaseConversationListFragment conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // 传入参数
                String moblile = conversation.conversationId();
                // The conversation id doubles as the key for the stored user record; if no record
                // is found, the id itself is shown as the nickname.
                String nickname = new String(moblile);
                UMUserInfo userInfo = UserSqlite.getUserInfo(moblile);
                if (userInfo != null) {
                    nickname = userInfo.nickname;
                }
                ChatActivity.startWithID(getContext(), conversation.conversationId(), nickname);
            }
        });

        fragments[0] = conversationListFragment;
        fragments[1] = new CommentsNoticeFragment();
        fragments[2] = new NoticeLikeFragment();
        String[] titles = new String[3];
        titles[0] = "私信";
        titles[1] = "评论";
        titles[2] = "点赞";

        MainFramePagerAdapter framePagerAdapter = new MainFramePagerAdapter(getChildFragmentManager(), fragments, titles);
        _viewPager.setAdapter(framePagerAdapter);
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);
        // Selects index 1, so the comments tab shows first rather than the conversation list at
        // index 0.
        _viewPager.setCurrentItem(1);
        // With three pages, a limit of 2 keeps both other pages alive from whichever page is
        // selected, so none is recreated when switching tabs.
        _viewPager.setOffscreenPageLimit(2);
    }

    private void initListener() {
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
