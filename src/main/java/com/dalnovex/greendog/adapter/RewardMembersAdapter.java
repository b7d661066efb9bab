/*
 * Shows reward payment members as square avatar cells, followed by one extra cell that shows the
 * member count. Each holder computes its cell side once from the screen width and density. On
 * bind, the holder resizes the avatar and count views to that side and picks which of the two to
 * show by position. For avatar cells it also loads the image and stores the member uid as the
 * view's tag. Tapping an avatar reads that tag back to open the user detail screen.
 */
package com.dalnovex.greendog.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.model.PaymentlistBean;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.GlideUtil;

import java.util.List;

public class RewardMembersAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private Activity mActivity;
    List<PaymentlistBean> mPaymentlist;

    public RewardMembersAdapter(Context context, List<PaymentlistBean> paymentlist) {
        mContext = context;
        // The cast fails unless the given context is an Activity. The Activity is used for the
        // screen metrics.
        mActivity = (Activity) mContext;
        mPaymentlist = paymentlist;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_members_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all. Otherwise there is one extra cell for the count: 3
        // members give 4 items, where positions 0 to 2 are avatars and position 3 is the count.
        return mPaymentlist.size() == 0? 0:mPaymentlist.size() + 1;
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        RoundedImageView mAvatarIv;
        @BindView(R.id.item_count)
        TextView mCountTv;

        private int mWidth = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Side in pixels is (screen width − 32dp) / 8 − 16dp, using integer division. For
            // example, 1080px at density 3 gives (1080 − 96) / 8 − 48 = 123 − 48 = 75px.
            mWidth = (DeviceUtil.getScreenWidth(mActivity) - (int)(DeviceUtil.getScreenDensity(mActivity) * 32))/8 - (int)(16 * DeviceUtil.getScreenDensity(mActivity));
        }

        @Override
        public void onBindViewHolder(int position) {
            // Both casts require these views to sit in a RelativeLayout in the item layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAvatarIv.getLayoutParams();
            params.width = mWidth;
            params.height = mWidth;
            RelativeLayout.LayoutParams countParams = (RelativeLayout.LayoutParams) mCountTv.getLayoutParams();
            countParams.width = mWidth;
            countParams.height = mWidth;
            if (position == mPaymentlist.size()) {
                //最后一项展示个数
                mAvatarIv.setVisibility(View.INVISIBLE);
                mCountTv.setVisibility(View.VISIBLE);
                mCountTv.setText(String.valueOf(mPaymentlist.size()));
            } else {
                mAvatarIv.setVisibility(View.VISIBLE);
                mCountTv.setVisibility(View.GONE);
            }
            // Only avatar positions index the list; the count position equals size() and would be
            // out of range.
            if (position < mPaymentlist.size()) {
                GlideUtil.loadAvatarInto(mAvatarIv, mPaymentlist.get(position).getAvatar());
                // The uid stored here is what navigateToUserDetail casts back to a String.
                mAvatarIv.setTag(mPaymentlist.get(position).getUid());
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @OnClick(R.id.iv_avatar)
        public void navigateToUserDetail(View view) {
            String userId = (String) view.getTag();
            UserDetailActivity.open(mContext, userId);
        }
    }
}
