/*
 * Builds one row view per EditRowItem and appends the rows, in list order, to a LinearLayout the
 * caller supplies. Every row is inflated from the same item layout, and its two TextViews show the
 * item's key and value.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;

import java.util.List;

public class CreatePersonalItemView {

    public static void createContentView(Context mContext, LinearLayout contentLayout, List<EditRowItem> rowItemList){
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        for (int i = 0; i < rowItemList.size(); i ++){
            View contentView = null;
            // The first, last and middle branches all inflate the same layout, so a row's position
            // does not change how it looks.
            if(i == 0){
                contentView = layoutInflater.inflate(R.layout.edit_personal_item,null);
            }else if(i == rowItemList.size() - 1 ){
                contentView = layoutInflater.inflate(R.layout.edit_personal_item,null);
            }else{
                contentView = layoutInflater.inflate(R.layout.edit_personal_item,null);
            }
            TextView keyTv = (TextView)contentView.findViewById(R.id.edit_person_tv);
            TextView valueTv = (TextView)contentView.findViewById(R.id.edit_person_showtv);
            keyTv.setText(rowItemList.get(i).getKey());
            valueTv.setText(rowItemList.get(i).getValue());
            // Rows are added after any children the layout already has, so a second call with the
            // same list shows every row twice.
            contentLayout.addView(contentView);
        }

    }
}
