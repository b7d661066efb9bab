/*
 * Shows a two-column staggered grid of question cards for MyFragment's only tab, with the answer
 * total hidden. MyFragment pushes new data through notifyAdapter, which works only after
 * onCreateView has built the adapter.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionListModel;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.QuestionListAdapter;

import java.util.ArrayList;

/**
 * 我发的狗粮片段
 */

public class MyQuestionFragment extends Fragment {
    /**
     * Replaced by a new empty list in onCreate, which runs after MyFragment's setShowQuestionList
     * call, so the grid starts empty until notifyAdapter supplies data.
     */
    private ArrayList<QuestionListModel> _list;
    private QuestionListAdapter _adapter;
    private RecyclerView _recyclerView;
    private Handler _handler;

    public void setShowQuestionList(ArrayList<QuestionListModel> list) {
        _list = list;
    }

    /**
     * Throws if called before onCreateView, because _adapter is created there.
     */
    public void notifyAdapter(ArrayList<QuestionListModel> list) {
        _adapter.setData(list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler=new Handler();
        _list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_question, container, false);
        _recyclerView = (RecyclerView) rootView.findViewById(R.id.frag_question_recyclerview);
        initLoad();
        return rootView;
    }

    private void initLoad() {
        _adapter = new QuestionListAdapter();
        _adapter.setShow_answer_total(false);
        _recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        _recyclerView.setAdapter(_adapter);
        // Binds whatever _list holds when the view is created; later changes arrive only through
        // notifyAdapter.
        _adapter.setData(_list);
    }
}
