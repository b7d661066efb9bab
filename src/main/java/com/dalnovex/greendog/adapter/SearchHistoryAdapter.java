/*
 * Shows a list of strings as one-line rows for a ListView-style widget, reusing recycled row
 * views. setListData swaps the list without notifying, so the caller must refresh the view.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnovex.greendog.R;

import java.util.List;

/**
 * The search history, newest first, one keyword a row.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<String> mListData;

    public SearchHistoryAdapter(Context context, List<String> listData) {
        mInflater = LayoutInflater.from(context);
        mListData = listData;
    }

    /**
     * Swaps the reference only; the caller must notify the list view.
     */
    public void setListData(List<String> listData) {
        mListData = listData;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public String getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled view is offered.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position));
        return convertView;
    }
}
