/*
 * Shows nearby users found by a search, with each row drawn by NearbyRecyclerViewHolder.setUser.
 * setData replaces the rows and addData appends to them. Both treat a null list as empty.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.SearchUserModel;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.NearbyRecyclerViewHolder;

import java.util.ArrayList;

public class NearbyRecyclerViewAdapter extends RecyclerView.Adapter<NearbyRecyclerViewHolder> {
    /**
     * Owned by the adapter; callers' lists are copied in, never kept.
     */
    private ArrayList<SearchUserModel> _list;

    public NearbyRecyclerViewAdapter(){
        _list = new ArrayList<>();
    }

    public void setData(ArrayList<SearchUserModel> list){
        // A null argument becomes an empty list, so setData(null) simply clears every row.
        list = list == null ? new ArrayList<SearchUserModel>() : list;
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<SearchUserModel> list){
        // Here a null argument adds nothing, though the adapter still redraws.
        list = list == null ? new ArrayList<SearchUserModel>() : list;
        _list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public NearbyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_nearby,parent,false);
        return new NearbyRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NearbyRecyclerViewHolder holder, int position) {
        holder.setUser(_list.get(position));
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }
}
