/*
 * Lists answers written by the current user or by another person in a single-column list, chosen
 * by the "isMe" extra. The same extra is read again on every refresh and load-more to pick between
 * initCommentList and initTACommentList, which share one paging cursor. Each request asks for the
 * page after _pageInfo, or page 1 of size 20 when there is none. The reply is parsed on the UI
 * thread; it replaces the list when it is page 1 and is appended otherwise. Pull-to-refresh clears
 * the cursor first so the list restarts from page 1.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.MyCommentListModel;
import com.dalnovex.charelsyoo.stupideddog.model.PageInfo;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.PeopleCommentListAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.MyRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 我的回答
*/
public class PeopleCommentListActivity extends AppCompatActivity {

    private ImageView backIV;
    private TextView titleTXT;
    private SwipeRefreshLayout _refreshLayout;
    private MyRecyclerView recyclerView;
    private PeopleCommentListAdapter _adapter;

    private MyCommentListModel _model;
    private Handler _handler;
    /**
     * Cursor from the last successful reply; null means the next request asks for page 1.
     */
    private PageInfo _pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peoplecomment_list);
        initView();
        // When the extra is absent it defaults to 1, which selects the current user's own answers.
        long isMe = getIntent().getLongExtra("isMe", 1);
        if (isMe == 1) {
            initCommentList();
        } else {
            initTACommentList();
        }
    }

    private void initView() {
        backIV = (ImageView) findViewById(R.id.act_peoplecomment_back);
        titleTXT = (TextView) findViewById(R.id.act_peoplecomment_txt);
        _refreshLayout = (SwipeRefreshLayout) findViewById(R.id.act_peoplecomment_refresh_layout);
        recyclerView = (MyRecyclerView) findViewById(R.id.act_peoplecomment_recyclerview);
        _refreshLayout.setColorSchemeResources(R.color.main_blue);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _adapter = new PeopleCommentListAdapter();
        recyclerView.setAdapter(_adapter);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor before the reload makes the request ask for page 1, whose
                // reply replaces the list instead of appending to it.
                _pageInfo = null;
                if (getIntent().getLongExtra("isMe", 1) == 1) {
                    initCommentList();
                } else {
                    initTACommentList();
                }
            }
        });
        recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                // Re-reads the extra with the same default as onCreate, so load-more stays on the
                // same list that was first shown.
                if (getIntent().getLongExtra("isMe", 1) == 1) {
                    initCommentList();
                } else {
                    initTACommentList();
                }
            }
        });
    }

    private void initCommentList() {
        ArrayList<String[]> list = new ArrayList<>();
        if (_pageInfo != null) {
            // Numeric addition happens before string joining: pnow 4 with psize 20 sends pageid
            // "5" and psize "20".
            list.add(new String[]{"pageid", _pageInfo.pnow + 1 + ""});
            list.add(new String[]{"psize", _pageInfo.psize + ""});
        } else {
            // With no cursor the request is pinned to page 1 of 20 items, so the reply's pnow is 1
            // and it replaces the list.
            list.add(new String[]{"pageid", "1"});
            list.add(new String[]{"psize", "20"});
        }
        NetWorkUtils.getMineCommentList(list, new DoubleCallback<Boolean, String[]>() {
            @Override
            public void callback(final Boolean success, final String[] result) {
                // View.post runs the handling on the UI thread, where the adapter and the refresh
                // layout may be changed.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the success check so the spinner stops on failure too.
                        _refreshLayout.setRefreshing(false);
                        if (success) {
                            try {
                                // A fresh list for each reply, so lists handed to the adapter
                                // earlier are never cleared here.
                                ArrayList<MyCommentListModel> list = new ArrayList<>();
                                // On success, result[0] holds the item array and result[1] holds the page
                                // info. On failure, result[0] is the message toasted below.
                                JSONArray array = new JSONArray(result[0]);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    list.add(new MyCommentListModel(obj));
                                }
                                PageInfo pi = new PageInfo(new JSONObject(result[1]));
                                // Example: the first reply (pnow 1) replaces the list; a load-more
                                // reply with pnow 2 appends its items after the first page.
                                if (pi.pnow == 1) {
                                    _adapter.setCommentList(list);
                                } else {
                                    _adapter.addData(list);
                                }
                                // Updated only after the whole reply parses, so a parse failure
                                // keeps the old cursor and the next load-more asks for the same
                                // page again.
                                _pageInfo = pi;
                            } catch (Exception e) {
                                e.printStackTrace();
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } else {
                            // On failure only the message slot is read.
                            StupidedDogApplication.getInstance().shortToast(result[0]);
                        }
                    }
                });
            }
        });
    }

    private void initTACommentList() {
        final ArrayList<String[]> list = new ArrayList<>();
        if (_pageInfo != null) {
            list.add(new String[]{"pageid", _pageInfo.pnow + 1 + ""});
            list.add(new String[]{"psize", _pageInfo.psize + ""});
        } else {
            list.add(new String[]{"pageid", "1"});
            list.add(new String[]{"psize", "20"});
        }
        // The title is rebuilt from the "nickname" extra on every call.
        titleTXT.setText(getIntent().getStringExtra("nickname") + "的回答");
        // The "isMe" value itself is passed as the person's id; this branch runs only when the
        // extra is present and not 1, so the default of 0 here is never used.
        NetWorkUtils.getTACommentList(list, getIntent().getLongExtra("isMe", 0), new DoubleCallback<Boolean, String[]>() {
            @Override
            public void callback(final Boolean success, final String[] result) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        _refreshLayout.setRefreshing(false);
                        if (success) {
                            try {
                                ArrayList<MyCommentListModel> list = new ArrayList<>();
                                JSONArray array = new JSONArray(result[0]);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    list.add(new MyCommentListModel(obj));
                                }
                                // Same handling as initCommentList: page 1 replaces, later pages
                                // append, and the cursor moves only after a full parse.
                                PageInfo pi = new PageInfo(new JSONObject(result[1]));
                                if (pi.pnow == 1) {
                                    _adapter.setCommentList(list);
                                } else {
                                    _adapter.addData(list);
                                }
                                _pageInfo = pi;
                            } catch (Exception e) {
                                e.printStackTrace();
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } else {
                            StupidedDogApplication.getInstance().shortToast(result[0]);
                        }
                    }
                });
            }
        });
    }

    /**
     * An isMe of 1 opens the current user's answers; any other value is taken as the other
     * person's id, and name supplies the title.
     */
    public static void startActivityWithId(Context context, long isMe, String name) {
        Intent i = new Intent(context, PeopleCommentListActivity.class);
        i.putExtra("isMe", isMe);
        i.putExtra("nickname", name);
        context.startActivity(i);
    }
}
