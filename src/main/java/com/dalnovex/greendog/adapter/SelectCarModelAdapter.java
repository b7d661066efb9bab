/*
 * Shows one brand's car models as tappable titles, storing each model on its row's tag so
 * SelectCarModelActivity.clickModel can read it back from the clicked view. The list may be
 * swapped through setListData, and a null list shows nothing.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.SelectCarModelActivity;
import com.dalnovex.greendog.model.CarModelModel;

import java.util.List;

/**
 * The models of one brand in a grid; a tap calls SelectCarModelActivity.clickModel with the
 * model under tag_obj.
 */
public class SelectCarModelAdapter extends RecyclerView.Adapter<SelectCarModelAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Replaceable and possibly null; null counts as zero rows.
     */
    private List<CarModelModel.ModelBean> mListData;

    public SelectCarModelAdapter(Context context, List<CarModelModel.ModelBean> listData) {
        mContext = context;
        mListData = listData;
    }

    /**
     * Swaps the reference only; the caller must notify the adapter.
     */
    public void setListData(List<CarModelModel.ModelBean> listData) {
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_car_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CarModelModel.ModelBean item = mListData.get(position);
        holder.mTitleTv.setText(item.getTitle());
        // The tag is how clickModel learns which model was tapped.
        holder.itemView.setTag(R.string.tag_obj, item);
        // Casting the context fails unless the adapter was built with SelectCarModelActivity.
        holder.itemView.setOnClickListener(v -> ((SelectCarModelActivity) mContext).clickModel(v));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
