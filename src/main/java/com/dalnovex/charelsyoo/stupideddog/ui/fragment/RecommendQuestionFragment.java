/*
 * Shows questions fetched with the filter is_best=1 in a two-column staggered grid and reloads
 * them on pull-to-refresh. onCreate creates the Handler and the backing list before any view
 * exists. onCreateView then hooks up the refresh listener, installs the adapter and sends the
 * first request. The network callback posts its work to the Handler, so the list, adapter and
 * refresh indicator are touched only on the thread that created it. Each successful response
 * replaces the list contents before handing the list to the adapter.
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

public class RecommendQuestionFragment extends Fragment {

    private RecyclerView _recyclerView;
    /**
     * Created in onCreate on the main thread, so runnables posted from the network callback run on
     * the UI thread.
     */
    private Handler _handler;
    private QuestionListAdapter _adapter;
    private SwipeRefreshLayout _swipeRefreshLayout;
    private ArrayList<QuestionListModel> _list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler = new Handler();
        _list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_question, container, false);
        _swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.frag_new_question_swiperefresh_layout);
        _swipeRefreshLayout.setColorSchemeResources(R.color.main_blue);
        _recyclerView = (RecyclerView) rootView.findViewById(R.id.frag_question_recyclerview);
        initListener();
        // The adapter has to exist before a response arrives, because the callback calls setData
        // on it.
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
        // Query parameters are key/value pairs; this request sends only is_best set to 1.
        requestArray.add(new String[]{"is_best", "1"});
        NetWorkUtils.getQuestionSearch(requestArray, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stops the refresh indicator first, so it ends on success, on a
                            // failure status and on null alike.
                            _swipeRefreshLayout.setRefreshing(false);
                            // Null means the request failed and gets a retry toast. A non-null
                            // result whose first element is not "0" is dropped with no message. On
                            // success, element 2 holds the JSON array text of the questions.
                            if (strings != null) {
                                if (strings[0].equals("0")) {
                                    JSONArray questionArray = new JSONArray(strings[2]);
                                    // a reload replaces the previous results
                                    _list.clear();
                                    for (int i = 0; i < questionArray.length(); i++) {
                                        JSONObject questionObj = questionArray.getJSONObject(i);
                                        _list.add(new QuestionListModel(questionObj));
                                    }
                                    _adapter.setData(_list);
                                }
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
