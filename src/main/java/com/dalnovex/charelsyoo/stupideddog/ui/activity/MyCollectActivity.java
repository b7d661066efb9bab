/*
 * Shows a two-column staggered grid of collected questions, either the current user's or another
 * space's, depending on the "spaceId" extra set by startActivityWithId. onCreate wires
 * pull-to-refresh and load-more to getData, which picks one of two request methods. Each request
 * sends the page after the one in _pageInfo and, back on the main thread, rebuilds _list from the
 * reply. A reply whose page is 1 replaces the adapter contents, any later page is appended, and
 * the reply's page info becomes the cursor for the next request. Pull-to-refresh clears that
 * cursor so the following request starts over.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.PageInfo;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionListModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.QuestionListAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.MyRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectActivity extends AppCompatActivity {
    private ImageView backIV;
    private TextView titleTXT;
    private MyRecyclerView recyclerView;
    private QuestionListAdapter _adapter;
    private SwipeRefreshLayout _swipeRefreshLayout;

    /**
     * Paging cursor from the last successful reply; null means no page has been loaded yet or a
     * refresh has reset it.
     */
    private PageInfo _pageInfo;

    /**
     * Created in onCreate on the main thread, so runnables posted to it from network callbacks run
     * there and may touch views.
     */
    private Handler _handler;
    /**
     * Reused buffer holding only the items of the latest reply; it is cleared before each parse
     * and then handed to the adapter.
     */
    private ArrayList<QuestionListModel> _list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        _handler = new Handler();
        _list = new ArrayList<>();
        backIV = (ImageView) findViewById(R.id.act_collect_back);
        titleTXT = (TextView) findViewById(R.id.act_collect_txt);
        recyclerView = (MyRecyclerView) findViewById(R.id.act_collect_recyclerview);
        _swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.act_collect_swiperefresh_layout);
        _swipeRefreshLayout.setColorSchemeResources(R.color.main_blue);
        _swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the cursor makes getData send no paging parameters, so the reply starts
                // from the first page and replaces the grid.
                _pageInfo = null;
                getData();
            }
        });
        recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                getData();
            }
        });
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter must be attached before the first request, because its reply calls setData
        // or addData on it.
        initLoad();
        getData();
    }

    /**
     * A missing or zero "spaceId" extra selects the current user's collection; any other value
     * selects that space's collection.
     */
    private void getData() {
        long spaceId = getIntent().getLongExtra("spaceId", 0);
        if (spaceId == 0) {
            getCollectList();
        } else {
            getTACollectList();
        }
    }

    private void initLoad() {
        _adapter = new QuestionListAdapter();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(_adapter);
    }

    private void getCollectList() {
        ArrayList<String[]> list = new ArrayList<>();
        if (_pageInfo != null) {
            // The number is added before the string is joined, so pnow 2 sends "3", not "21".
            list.add(new String[]{"pageid", _pageInfo.pnow + 1 + ""});
            list.add(new String[]{"psize", _pageInfo.psize + ""});
        }
        NetWorkUtils.getMyCollect(list, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stops the refresh spinner first so it ends on every outcome,
                            // including errors caught below.
                            _swipeRefreshLayout.setRefreshing(false);
                            if (strings != null) {
                                // Any status other than "0" shows the message in slot 1.
                                if (strings[0].equals("0")) {
                                    // Slot 2 holds the JSON array of questions and slot 3 the
                                    // page-info object.
                                    JSONArray questionArray = new JSONArray(strings[2]);
                                    _list.clear();
                                    for (int i = 0; i < questionArray.length(); i++) {
                                        JSONObject questionObj = questionArray.getJSONObject(i);
                                        _list.add(new QuestionListModel(questionObj));
                                    }

                                    PageInfo pi = new PageInfo(new JSONObject(strings[3]));
                                    // Example: a refresh reply with pnow 1 replaces the grid; a
                                    // load-more reply with pnow 3 appends its items after pages 1
                                    // and 2.
                                    if (pi.pnow == 1) {
                                        _adapter.setData(_list);
                                    } else {
                                        _adapter.addData(_list);
                                    }
                                    // Stored only after parsing succeeds, so a failed or rejected
                                    // reply leaves the cursor where it was and the next load-more
                                    // asks for the same page again.
                                    _pageInfo = pi;
                                } else {
                                    StupidedDogApplication.getInstance().shortToast(strings[1]);
                                }
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StupidedDogApplication.getInstance().shortToast("请重试");
                        }
                    }
                });
            }
        });
    }

    private void getTACollectList() {
        // Set on every call, including refresh and load-more, from the "nickname" extra.
        titleTXT.setText(getIntent().getStringExtra("nickname") + "的收藏");
        ArrayList<String[]> list = new ArrayList<>();
        if (_pageInfo != null) {
            list.add(new String[]{"pageid", _pageInfo.pnow + 1 + ""});
            list.add(new String[]{"psize", _pageInfo.psize + ""});
        }
        // Same reply layout and handling as getCollectList; only the endpoint and the space id
        // passed differ.
        NetWorkUtils.getTACollect(list, getIntent().getLongExtra("spaceId", 0), new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _swipeRefreshLayout.setRefreshing(false);
                            if (strings != null) {
                                if (strings[0].equals("0")) {
                                    JSONArray questionArray = new JSONArray(strings[2]);
                                    _list.clear();
                                    for (int i = 0; i < questionArray.length(); i++) {
                                        JSONObject questionObj = questionArray.getJSONObject(i);
                                        _list.add(new QuestionListModel(questionObj));
                                    }

                                    PageInfo pi = new PageInfo(new JSONObject(strings[3]));
                                    if (pi.pnow == 1) {
                                        _adapter.setData(_list);
                                    } else {
                                        _adapter.addData(_list);
                                    }
                                    _pageInfo = pi;
                                } else {
                                    StupidedDogApplication.getInstance().shortToast(strings[1]);
                                }
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StupidedDogApplication.getInstance().shortToast("请重试");
                        }
                    }
                });
            }
        });
    }

    /**
     * A spaceId of 0 opens the current user's collection; the name is read only when building the
     * title of another space's collection.
     */
    public static void startActivityWithId(Context context, long spaceId, String name) {
        Intent i = new Intent(context, MyCollectActivity.class);
        i.putExtra("spaceId", spaceId);
        i.putExtra("nickname", name);
        context.startActivity(i);
    }
}
