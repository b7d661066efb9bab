/*
 * Lists comments a person has written, with each row linking to the question it was posted on.
 * setCommentList replaces the rows and addData appends more. Binding draws the row through
 * PeopleCommentListHolder and sets a click listener that opens QuestionDetailActivity for that
 * comment's question_id.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.MyCommentListModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.QuestionDetailActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.PeopleCommentListHolder;

import java.util.ArrayList;

public class PeopleCommentListAdapter extends RecyclerView.Adapter<PeopleCommentListHolder> {
    private ArrayList<MyCommentListModel> _list;

    private long question_id;
    private String title;
    private long postdate;
    private String content;

    public PeopleCommentListAdapter() {
        _list = new ArrayList<>();
    }

    public void setCommentList(ArrayList<MyCommentListModel> list) {
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, so pages must be added in order to keep the list in
     * sequence.
     */
    public void addData(ArrayList<MyCommentListModel> list){
        _list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public PeopleCommentListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_peoplecomment_list, parent, false);
        return new PeopleCommentListHolder(v);
    }

    @Override
    public void onBindViewHolder(PeopleCommentListHolder holder, final int position) {
        holder.setCommetList(_list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is looked up when the tap happens, using the position fixed at bind
                // time.
                QuestionDetailActivity.startActivityWithId(v.getContext(),_list.get(position).question_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }
}
