/*
 * Binds one like notification: avatar, nickname, heading and content. Only the avatar is
 * clickable; it opens the liking user's profile. setNoticeList rewrites each view on every bind,
 * and the avatar tag remembers the last URL requested, so an unchanged avatar is not reloaded.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.NoticeLikeModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 消息赞 Holder
 */
public class NoticeLikeHolder extends RecyclerView.ViewHolder {
    private TextView nicknameTV;
    private TextView contentTV;
    private TextView headingTV;
    private ImageView headIconIV;

    public NoticeLikeHolder(View itemView) {
        super(itemView);
        headIconIV = (ImageView) itemView.findViewById(R.id.holder_notice_like_avator_iv);
        nicknameTV = (TextView) itemView.findViewById(R.id.holder_notice_like_name_tv);
        contentTV = (TextView) itemView.findViewById(R.id.holder_notice_like_content_tv);
        headingTV = (TextView) itemView.findViewById(R.id.holder_notice_like_heading);
    }

    public void setNoticeList(final NoticeLikeModel model) {

        // Set on each bind so a tap uses this bind's operate_user_id rather than one from an
        // earlier model.
        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startWithId(v.getContext(), model.operate_user_id);
            }
        });

        String avatarUrl = model.avatar;
        // For a first or new URL, the view is blanked and its pending load cancelled, so an
        // earlier slow image cannot land here. The tag is updated after the new request starts.
        if (headIconIV.getTag() == null || !headIconIV.getTag().equals(avatarUrl)) {
            headIconIV.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.color.white));
            ImageLoader.getInstance().cancelDisplayTask(headIconIV);
            ImageLoader.getInstance().displayImage(model.avatar, headIconIV, StupidedDogApplication.getInstance().commonOptions);
            headIconIV.setTag(avatarUrl);
        }
        contentTV.setText(model.content);
        headingTV.setText(model.heading);
        nicknameTV.setText(model.nickname);
    }

}
