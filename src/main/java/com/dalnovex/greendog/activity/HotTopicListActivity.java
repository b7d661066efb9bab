/*
 * Shows a topic list fragment under a toolbar with a search box. onCreate reuses a fragment
 * restored into fl_container or adds a new one. Pressing the keyboard's search action passes the
 * box's text to that fragment's search method.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.fragment.TopicListFragment;
import com.dalnovex.greendog.util.DeviceUtil;

/**
 *热门话题的列表
 */
public class HotTopicListActivity extends BaseAppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;

    private TopicListFragment topicListFragment;

    public static void open(Context context) {
        Intent intent = new Intent(context, HotTopicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic_list);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The listener reads topicListFragment when the action fires, so the field can be assigned
        // after this call.
        initSearchView();

        // A restored activity already holds its fragment; adding another would stack two lists.
        topicListFragment = (TopicListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (topicListFragment == null) {
            showTopicListFragment();
        }
    }

    private void initSearchView() {
        etSearch.setOnEditorActionListener((view, actionId, event) -> {
            // Returning true consumes the search action. Other actions, or a search before a
            // fragment exists, return false so the editor's default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (topicListFragment != null) {
                    DeviceUtil.hideSoftKeyboard(this, etSearch);
                    // An empty box is sent as an empty string rather than null.
                    topicListFragment.search(TextUtils.isEmpty(etSearch.getText()) ? "" : etSearch.getText().toString());
                    return true;
                }
            }
            return false;
        });
    }

    private void showTopicListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The new fragment is kept in the field so the search listener can reach it.
        topicListFragment = TopicListFragment.newInstance();
        transaction.add(R.id.fl_container, topicListFragment);
        transaction.commit();
    }
}
