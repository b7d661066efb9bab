/*
 * Binds one comment notification: avatar, nickname, content and a bottom text line. Only the
 * avatar is clickable; it opens the commenting user's profile. setNoticeCommentList rewrites every
 * view on each bind, and the avatar tag keeps the last requested URL, so an unchanged avatar is
 * not reloaded.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.NoticeCommentModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 消息评论 Holder
 */
public class NoticeCommentHolder extends RecyclerView.ViewHolder {
    private TextView nicknameTV;
    private TextView contentTV;
    private TextView bottomTV;
    private ImageView headIconIV;

    public NoticeCommentHolder(View itemView) {
        super(itemView);
        headIconIV = (ImageView) itemView.findViewById(R.id.holder_notice_comment_avator_iv);
        nicknameTV = (TextView) itemView.findViewById(R.id.holder_notice_comment_name_tv);
        contentTV = (TextView) itemView.findViewById(R.id.holder_notice_comment_content_tv);
        bottomTV = (TextView) itemView.findViewById(R.id.holder_notice_comment_others_comments_tv);
    }

    public void setNoticeCommentList(final NoticeCommentModel model) {

        // Only the avatar is clickable; it opens the profile for operate_user_id from the model of
        // this bind.
        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startWithId(v.getContext(), model.operate_user_id);
            }
        });

        String avatarUrl = model.avatar;
        // A first or changed URL clears the view to white and cancels its pending load before
        // requesting the new image, so a slow earlier load cannot replace it.
        if (headIconIV.getTag() == null || !headIconIV.getTag().equals(avatarUrl)) {
            headIconIV.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.color.white));
            ImageLoader.getInstance().cancelDisplayTask(headIconIV);
            ImageLoader.getInstance().displayImage(model.avatar, headIconIV, StupidedDogApplication.getInstance().commonOptions);
            headIconIV.setTag(avatarUrl);
        }
        contentTV.setText(model.content);
        nicknameTV.setText(model.nickname);
        // Shown on every bind, so the line is visible whatever state the recycled view was in.
        bottomTV.setVisibility(View.VISIBLE);
        bottomTV.setText(model.bottomcontent);
    }

}
