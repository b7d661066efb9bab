/*
 * Shows dog food entries sized two per row, scaling each picture from the screen width and the
 * item's stored proportions, then filling in title, author and like count. The base list adapter
 * gets the data count and the normal row holders through the two overridden methods. The context
 * must be an Activity, because binding casts it to read the screen size.
 */
package com.dalnovex.greendog.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.model.QuestionSearchModel;
import com.dalnovex.greendog.pullrecycler.BaseRecyclerListAdapter;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;

import java.util.List;

public class MainDogFoodListAdapter extends BaseRecyclerListAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<QuestionSearchModel.QuestionBean> listData;

    public MainDogFoodListAdapter(Context context, List<QuestionSearchModel.QuestionBean> list) {
        mContext = context;
        listData = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty.
        return listData != null ? listData.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_main_dog_food, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_image)
        RoundedImageView mPicIv;

        @BindView(R.id.tv_content)
        TextView mContentTv;

        @BindView(R.id.tv_name)
        TextView mNameTv;

        @BindView(R.id.iv_like)
        ImageView mLikeIv;
        @BindView(R.id.tv_like_count)
        TextView mLikeCountTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBindViewHolder(int position) {
            QuestionSearchModel.QuestionBean item = listData.get(position);
            // This cast throws ClassCastException unless the adapter was built with an Activity
            // context.
            int windowWidth = DeviceUtil.getScreenWidth((Activity) mContext);
            //计算屏幕总宽除去列表的margin和item之间的padding等于ItemView之和，平均分配每个图片的大小
            int imgW = (int) ((windowWidth - 48 * DeviceUtil.getScreenDensity((Activity) mContext)) / 2f);
            //图片的高=按照宽等比例放大
            int imgH = Integer.valueOf(item.getHeight()) * imgW / Integer.valueOf(item.getWidth());
            // Example: a 1080 px wide screen at density 3 gives (1080 - 144) / 2 = 468 px; an item
            // 600 wide and 800 high then gets 800 * 468 / 600 = 624 px. Width and height must be
            // numeric strings and the width must be nonzero, or parsing or division throws.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgW, imgH);
            mPicIv.setLayoutParams(params);
            // Glide loads the picture at exactly that size with a centre crop and caches the
            // resized result on disk.
            GlideUtil.load(mContext, item.getFilename()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(imgW, imgH)
                    .centerCrop().crossFade().into(mPicIv);

            mNameTv.setText(item.getNickname());
            mContentTv.setText(item.getTitle());
            // A like total of "0" hides the count view; any other value is shown as is.
            if (item.getLike_total().equals("0")) {
                mLikeCountTv.setVisibility(View.GONE);
            } else {
                mLikeCountTv.setVisibility(View.VISIBLE);
                mLikeCountTv.setText(item.getLike_total());
            }
            // Only an if_like of 1 marks the icon as liked.
            mLikeIv.setSelected(item.getIf_like() == 1);//已点赞
        }

        @Override
        public void onItemClick(View view, int position) {
            // Opens the details screen only when checkLogin returns true and the position is still
            // inside the list.
            if (Preference.checkLogin(mContext) && listData != null && listData.size() > position)
                DogFoodDetailsActivity.open(mContext, listData.get(position).getId());
        }
    }
}
