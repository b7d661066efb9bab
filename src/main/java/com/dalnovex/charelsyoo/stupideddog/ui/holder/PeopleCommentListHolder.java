/*
 * Binds one row of a user's comment list: title, content and a post time. setCommetList fills all
 * three, while setData writes only the title and content and leaves the time text as it was.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.MyCommentListModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 我的主页评论列表
 */
public class PeopleCommentListHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    /**
     * Formats in the device's default locale and time zone, to the minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public PeopleCommentListHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.holder_minecommentlist_title);
        contentView = (TextView) itemView.findViewById(R.id.holder_minecommentlist_content);
        timeView = (TextView) itemView.findViewById(R.id.holder_minecommentlist_time);
    }

    public void setData(String title, String conten, String time) {
        titleView.setText(title);
        contentView.setText(conten);

    }

    /**
     * postdate is multiplied by 1000 because Date takes milliseconds; 90 seconds becomes 90000 ms.
     */
    public void setCommetList(MyCommentListModel model) {
        titleView.setText(model.title);
        contentView.setText(model.content);
        // postdate is in seconds.
        timeView.setText(dateFormat.format(new Date(model.postdate * 1000)));
    }
}
