/*
 * Lists questions in a two-column staggered grid, filtered by one fixed criterion chosen through
 * setState and paged from a question search endpoint. setState must run before onCreateView,
 * because getQuestionList copies stateArray when the view is built. Pull to refresh clears
 * _pageInfo so the next reply replaces the grid, and reaching the end asks for the page after the
 * last one received. Replies are posted to _handler, so adapter updates run on the thread that
 * created the fragment.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class NewQuestionFragment extends Fragment {
    /**
     * Criterion codes for setState: STATE_NEW_QUESTION sends sort 0, STATE_RECOMMEND sends is_best
     * 1 and STATE_FOLLOW sends is_follow 1.
     */
    public final static int STATE_NEW_QUESTION = 1;
    public final static int STATE_RECOMMEND = 2;
    public final static int STATE_FOLLOW = 3;
    private int _state;

    //NetWork
    private SwipeRefreshLayout _swipeRefreshLayout;

    //RecyclerView
    private MyRecyclerView _recyclerView;
    private QuestionListAdapter _adapter;

    //Variable
    private ArrayList<String[]> stateArray;
    /**
     * Reused buffer for the parsed page, cleared on each successful reply.
     */
    private ArrayList<QuestionListModel> _list;
    private Handler _handler;
    /**
     * Last page metadata received; null means start from the first page.
     */
    private PageInfo _pageInfo;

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
        _recyclerView = (MyRecyclerView) rootView.findViewById(R.id.frag_question_recyclerview);
        initListener();
        initLoad();

        // The initial load runs once the adapter is attached.
        getQuestionList();
        return rootView;
    }

    private void initListener() {
        _swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                _pageInfo = null;
                getQuestionList();
            }
        });
        _recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                getQuestionList();
            }
        });
    }

    private void initLoad() {
        _adapter = new QuestionListAdapter();
        _recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        _recyclerView.setAdapter(_adapter);
    }

    /**
     * Stores the criterion and builds the request filter from it.
     */
    public void setState(int state) {
        _state = state;
        getStateArray();
    }

    /**
     * The list is built only on the first call, so later state changes leave the filter as first
     * built; an unknown state gives an empty filter.
     */
    private ArrayList<String[]> getStateArray() {
        if (stateArray == null) {
            stateArray = new ArrayList<>();
            switch (_state) {
                case STATE_NEW_QUESTION: {
                    stateArray.add(new String[]{"sort", "0",});
                }
                break;
                case STATE_RECOMMEND: {
                    stateArray.add(new String[]{"is_best", "1"});
                }
                break;
                case STATE_FOLLOW: {
                    stateArray.add(new String[]{"is_follow", "1"});
                }
                break;
            }
        }
        return stateArray;
    }

    private void getQuestionList() {
        ArrayList<String[]> requestArray = new ArrayList<>();
        // Copies the filter so that paging keys never enter stateArray.
        requestArray.addAll(stateArray);

        if (_pageInfo == null) {
            // The first request uses pageid 0 and 50 rows; later ones use pnow plus one, for
            // example pnow 1 sends pageid 2.
            requestArray.add(new String[]{"pageid", "0"});
            requestArray.add(new String[]{"psize", "50"});
        } else {
            requestArray.add(new String[]{"pageid", (_pageInfo.pnow + 1) + ""});
            requestArray.add(new String[]{"psize", _pageInfo.psize + ""});
        }

        NetWorkUtils.getQuestionSearch(requestArray, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stopped before parsing, so the spinner ends even if parsing throws.
                            _swipeRefreshLayout.setRefreshing(false);
                            if (strings != null) {
                                // Index 0 equal to "0" means success; index 2 holds the question
                                // array and index 3 the page metadata. Other codes are ignored
                                // without a message.
                                if (strings[0].equals("0")) {
                                    _list.clear();
                                    PageInfo pi = new PageInfo(new JSONObject(strings[3]));
                                    JSONArray questionArray = new JSONArray(strings[2]);
                                    for (int i = 0; i < questionArray.length(); i++) {
                                        JSONObject questionObj = questionArray.getJSONObject(i);
                                        _list.add(new QuestionListModel(questionObj));
                                    }
                                    // A reset request or a reply for page 1 replaces the grid;
                                    // later pages are appended.
                                    if (_pageInfo == null || pi.pnow == 1) {
                                        _adapter.setData(_list);
                                    } else {
                                        _adapter.addData(_list);
                                    }
                                    // Saved only on success, so a failed load-more requests the
                                    // same page again.
                                    _pageInfo = pi;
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
