/*
 * Binds one row of the followed-users list and opens that user's profile when the row is tapped.
 * The row shows an avatar, nickname, a "city,model" line, a sex icon and a status icon. The
 * constructor looks up the child views once. setFollowList runs on each bind and rewrites every
 * view, since a recycled holder still shows the previous user. The avatar view's tag remembers the
 * last URL requested, so a rebind with the same URL skips reloading.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.MyFollowLIstModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 我的关注关注列表 Holder
 */
public class FollowListHolder extends RecyclerView.ViewHolder {
    private TextView nickNameTV;
    private TextView carInfoTV;
    private ImageView headIconIV;
    private ImageView sexIV;
    private ImageView statusIV;

    public FollowListHolder(View itemView) {
        super(itemView);
        headIconIV = (ImageView) itemView.findViewById(R.id.holder_follow_avator_iv);
        nickNameTV = (TextView) itemView.findViewById(R.id.holder_follow_name_tv);
        sexIV = (ImageView) itemView.findViewById(R.id.holder_follow_user_sex_iv);
        statusIV = (ImageView) itemView.findViewById(R.id.holder_follow_user_status_iv);
        carInfoTV = (TextView) itemView.findViewById(R.id.holder_follow_user_about_tv);
    }

    public void setFollowList(final MyFollowLIstModel model) {

        // Replaced on each bind so the click captures this bind's model, not that of the user the
        // row showed earlier.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startWithId(v.getContext(), model.userid);
            }
        });

        String avatarUrl = model.avatar;
        // If the tag is null (first bind) or holds a different URL, the view is blanked to white
        // and its pending load cancelled, so a slower earlier request cannot overwrite it; then
        // the new load starts. With the same URL, nothing is reloaded.
        if (headIconIV.getTag() == null || !headIconIV.getTag().equals(avatarUrl)) {
            headIconIV.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.color.white));
            ImageLoader.getInstance().cancelDisplayTask(headIconIV);
            ImageLoader.getInstance().displayImage(model.avatar, headIconIV, StupidedDogApplication.getInstance().commonOptions);
            // Records the URL that was requested, not one that loaded, so a rebind with the same
            // URL skips the load even if it failed.
            headIconIV.setTag(avatarUrl);
        }
        nickNameTV.setText(model.nickname);
        carInfoTV.setText(model.city_title + "," + model.model_title);

        //判断用户性别
        switch (model.sex) {
            case 0:
                sexIV.setVisibility(View.GONE);
                break;
            case 1:
                sexIV.setVisibility(View.VISIBLE);
                sexIV.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_mr));
                break;
            case 2:
                sexIV.setVisibility(View.VISIBLE);
                sexIV.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_miss));
                break;
            default:
                break;
        }

        //判断用户动态
        int statusIcon = R.drawable.ic_buy_middle;
        if (model.status_short_title.equals("有")) {
            statusIcon = R.drawable.ic_have_middle;
        } else if (model.status_short_title.equals("买")) {
            statusIcon = R.drawable.ic_buy_middle;
        } else if (model.status_short_title.equals("售")) {
            statusIcon = R.drawable.ic_sale_middle;
        } else if (model.status_short_title.equals("拼")) {
            statusIcon = R.drawable.ic_common_middle;
        }
        statusIV.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), statusIcon));

    }

}
