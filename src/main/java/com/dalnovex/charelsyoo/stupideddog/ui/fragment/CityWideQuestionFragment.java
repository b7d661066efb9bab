/*
 * Shows a question list in a two-column staggered grid, filled from a question search request that
 * sends fixed is_follow and is_best values. The request runs once when the view is created and
 * again on each swipe-to-refresh. The reply is passed through a Handler, where the spinner is
 * stopped, the JSON array is turned into models, and the whole list is replaced and handed to the
 * adapter.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionListModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.QuestionListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc: 全市界面
 */

public class CityWideQuestionFragment extends Fragment {
    /**
     * Reused across refreshes: each successful reply clears and refills this same list before
     * passing it to the adapter.
     */
    private ArrayList<QuestionListModel> _list;
    /**
     * Created in onCreate on the main thread, where fragment callbacks run, so posted work runs
     * there and may safely update views.
     */
    private Handler _handler;
    private QuestionListAdapter _adapter;

    private SwipeRefreshLayout _swipeRefreshLayout;
    private RecyclerView _recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler = new Handler();
        _list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_question, container, false);
        _swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.frag_new_question_swiperefresh_layout);
        _swipeRefreshLayout.setColorSchemeResources(R.color.main_blue);
        _recyclerView = (RecyclerView) rootView.findViewById(R.id.frag_question_recyclerview);
        initListener();
        // The adapter and layout manager are set up before the first request is sent, so the reply
        // handler finds _adapter already set.
        initLoad();
        getQuestionList();
        return rootView;
    }

    private void initListener() {
        _swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQuestionList();
            }
        });
    }

    private void initLoad() {
        _adapter = new QuestionListAdapter();
        _recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        _recyclerView.setAdapter(_adapter);
    }

    private void getQuestionList() {
        ArrayList<String[]> requestArray = new ArrayList<>();
        requestArray.add(new String[]{"is_follow", "1"});
        requestArray.add(new String[]{"is_best", "0"});
        NetWorkUtils.getQuestionSearch(requestArray, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stopping the spinner comes first so it stops even when the reply is null
                        // or parsing throws.
                        try {
                            _swipeRefreshLayout.setRefreshing(false);
                            if (strings == null) {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                                return;
                            }
                            // Only when strings[0] is "0" is strings[2] read as the JSON array of
                            // questions; any other code leaves the list unchanged and shows no
                            // message.
                            if (strings[0].equals("0")) {

                                JSONArray questionArray = new JSONArray(strings[2]);
                                // a refresh reloads the whole list
                                _list.clear();
                                for (int i = 0; i < questionArray.length(); i++) {
                                    JSONObject questionObj = questionArray.getJSONObject(i);
                                    _list.add(new QuestionListModel(questionObj));
                                }
                                _adapter.setData(_list);
                            }
                        } catch (Exception e) {
                            // A malformed array or a reply shorter than three entries is caught
                            // here and only printed.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }
}
