/*
 * Lists users found by a search in the layout_item_follow row. Each row shows the avatar, a
 * certification badge, the nickname and a "city / model" line. The list is the caller's own, held
 * by reference. A tap opens UserDetailActivity for that user's id, but only when
 * Preference.checkLogin passes.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.model.FriendsModel;
import com.dalnovex.greendog.pullrecycler.BaseRecyclerListAdapter;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;

import java.util.List;

/**
 * Users found by a search, in the row of the follow list; a tap opens the user's page.
 */
public class UserSearchListAdapter extends BaseRecyclerListAdapter {
    private final Context mContext;
    private final List<FriendsModel.FriendBean> mListData;

    public UserSearchListAdapter(Context context, List<FriendsModel.FriendBean> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_follow, parent, false));
    }

    class ViewHolder extends BaseViewHolder {
        RoundedImageView ivAvatar;
        ImageView ivCertification;
        TextView tvName;
        TextView tvInfo;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            ivCertification = (ImageView) itemView.findViewById(R.id.iv_certification);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

        @Override
        public void onBindViewHolder(int position) {
            FriendsModel.FriendBean item = mListData.get(position);
            GlideUtil.loadAvatarInto(ivAvatar, item.getAvatar());
            // The badge is hidden only for the value "0" or null. Any other value, including an
            // empty string, shows it.
            ivCertification.setVisibility("0".equals(item.getCertification()) || item.getCertification() == null ? View.GONE : View.VISIBLE);
            tvName.setText(item.getNickname());
            // Both parts are joined with " / ". A null city or model prints as the word "null",
            // because String.format renders null that way.
            tvInfo.setText(String.format("%s / %s", item.getCity_title(), item.getModel_title()));
        }

        @Override
        public void onItemClick(View view, int position) {
            // When checkLogin returns false, nothing opens.
            if (Preference.checkLogin(mContext)) {
                UserDetailActivity.open(mContext, mListData.get(position).getId());
            }
        }
    }
}
