/*
 * Shows a list of recommended items as square images, loading each picture by file name and
 * opening the details screen for the tapped item's id. The holder reads mWidth when it is created,
 * so setItemWidth must be called before rows are laid out. setDatas only swaps the list, so the
 * caller has to refresh the adapter.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.model.FriendsModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 狗粮圈推荐适配器
 */
public class CarFansRecommendItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<FriendsModel.QuestiondataBean> mDataList = new ArrayList<>();

    /**
     * Side length in pixels of each square image; left at the default 0, the image gets zero width
     * and height.
     */
    private int mWidth = 0;

    public void setItemWidth(int width) {
        mWidth = width;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friends_recommend_item, parent, false);
        return new FriendsRecommendItemHolder(view);
    }

    /**
     * 绑定数据，重写该函数实现自己的界面
     *
     * @param holder   ViewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDatas(List<FriendsModel.QuestiondataBean> datas) {
        // Keeps the given list itself rather than a copy, and triggers no refresh.
        mDataList = datas;
    }

    class FriendsRecommendItemHolder extends BaseViewHolder {

        @BindView(R.id.iv_pic)
        ImageView mPic;
        private Context mContext;

        public FriendsRecommendItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
            // The width is applied only here, so holders built before a setItemWidth call keep the
            // old size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mWidth);
            mPic.setLayoutParams(params);
        }

        /**
         * 绑定数据，重写该函数实现自己的界面
         *
         * @param position position
         */
        @Override
        public void onBindViewHolder(int position) {
            GlideUtil.loadInto(mPic, mDataList.get(position).getFilename());
        }

        /**
         * 绑定点击事件
         *
         * @param view     view
         * @param position position
         */
        @Override
        public void onItemClick(View view, int position) {
            DogFoodDetailsActivity.open(mContext, mDataList.get(position).getIdX());
        }
    }
}
