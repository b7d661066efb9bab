/*
 * Shows the user's follow list, with each row drawn by FollowListHolder. setFollowList replaces
 * the rows and addFollowList appends more, such as a further page. Both redraw every row.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.MyFollowLIstModel;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.FollowListHolder;

import java.util.ArrayList;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListHolder> {
    private ArrayList<MyFollowLIstModel> _list;

    public FollowListAdapter() {
        _list = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, so the adapter never shares the caller's list.
     */
    public void setFollowList(ArrayList<MyFollowLIstModel> list) {
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }

    public void addFollowList(ArrayList<MyFollowLIstModel> list) {
        // Keeps the existing rows and adds the new ones at the end.
        _list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public FollowListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_my_follow, parent, false);
        return new FollowListHolder(v);
    }

    @Override
    public void onBindViewHolder(FollowListHolder holder, int position) {
        // This adapter sets no click listener on rows.
        holder.setFollowList(_list.get(position));
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }
}
