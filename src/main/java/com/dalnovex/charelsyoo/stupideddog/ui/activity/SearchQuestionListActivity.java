/*
 * Shows question search results, in a two-column staggered grid, for keywords passed in the
 * "keywords" extra by startWithKeywords. startSearchQuestion builds each request: the first sends
 * only the keywords, and later ones come from the recycler view's load-more callback and add the
 * next page id and the page size from the last PageInfo. A reply is a String array whose element 0
 * equal to "0" means success, with the questions JSON in element 2 and the paging JSON in element
 * 3. Parsing runs through _recyclerview.post, and page 1 replaces the adapter data while later
 * pages are appended.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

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

public class SearchQuestionListActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    private String _keyWords = "";

    private MyRecyclerView _recyclerview;
    private QuestionListAdapter _adapter;

    private ArrayList<String[]> _searchKeyList;
    /**
     * Stays null until a page with results is parsed, and it decides whether the next request
     * carries paging parameters.
     */
    private PageInfo _pageInfo;
    private ArrayList<QuestionListModel> _searchResultList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_question_list);

        // The keywords stay fixed for this screen, and every page request reuses them.
        this._keyWords = getIntent().getStringExtra("keywords");

        initFindView();
        initListener();
        // initLoad has to run before startSearchQuestion, because the request and result lists are
        // created there.
        initLoad();
        startSearchQuestion();
    }

    private void initFindView() {
        findViewById(R.id.act_search_question_list_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _recyclerview = (MyRecyclerView) findViewById(R.id.act_search_question_list_recyclerview);

        this._recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        _adapter = new QuestionListAdapter();
        _recyclerview.setAdapter(_adapter);
    }

    private void initListener() {
        this._recyclerview.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                startSearchQuestion();
            }
        });
    }

    private void initLoad() {
        this._searchKeyList = new ArrayList<>();
        this._searchResultList = new ArrayList<>();
    }

    private void startSearchQuestion() {
        // The list is reused for each request, so it is cleared to stop parameters from earlier
        // pages piling up.
        this._searchKeyList.clear();
        _searchKeyList.add(new String[]{"keywords", _keyWords});
        if (this._pageInfo != null) {
            // Asks for the page after the last one parsed: if _pageInfo.pnow is 1, pageid is sent
            // as "2".
            _searchKeyList.add(new String[]{"pageid", "" + (_pageInfo.pnow + 1)});
            _searchKeyList.add(new String[]{"psize", "" + _pageInfo.psize});
            //request more
        }

        NetWorkUtils.getQuestionSearch(this._searchKeyList, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                // Posting to the recycler view runs the parsing and adapter updates on the UI
                // thread.
                _recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        if (strings[0].equals("0")) {
                            try {
                                // Cleared before each parse, so it holds only the page being
                                // handled.
                                _searchResultList.clear();
                                PageInfo pi = new PageInfo(new JSONObject(strings[3]));
                                // On page 1, a questions element equal to "false" means no
                                // results. The screen toasts and leaves the adapter and _pageInfo
                                // unchanged.
                                if (pi.pnow == 1 && strings[2].equals("false")) {
                                    StupidedDogApplication.getInstance().shortToast("暂无相关问题");
                                } else {
                                    JSONArray questionArray = new JSONArray(strings[2]);
                                    for (int i = 0; i < questionArray.length(); i++) {
                                        JSONObject questionObj = questionArray.getJSONObject(i);
                                        _searchResultList.add(new QuestionListModel(questionObj));
                                    }
                                    // Any page numbered other than 1 is appended, while page 1,
                                    // such as the first search, replaces the adapter data.
                                    if (_pageInfo != null && pi.pnow != 1) { //first wont add
                                        _adapter.addData(_searchResultList);
                                    } else {
                                        _adapter.setData(_searchResultList);
                                    }
                                    // Stored only after a successful parse, so a failed or empty
                                    // reply makes the next load-more ask for the same page again.
                                    _pageInfo = pi;
                                }

                            } catch (Exception e) {
                                // A JSON error is only printed. The adapter keeps its previous
                                // data, and _pageInfo is not advanced.
                                e.printStackTrace();
                            }

                        } else {
                            StupidedDogApplication.getInstance().shortToast("请重试");
                        }
                    }
                });

            }
        });

    }

    /**
     * Starts this screen from any Context with the given keywords as the "keywords" extra, which
     * onCreate reads back.
     */
    public static void startWithKeywords(Context context, String keyWords) {
        Intent i = new Intent(context, SearchQuestionListActivity.class);
        i.putExtra("keywords", keyWords);
        context.startActivity(i);
    }

}
