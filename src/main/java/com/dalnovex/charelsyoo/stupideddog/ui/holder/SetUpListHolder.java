/*
 * A settings-list row holder that shows one label and one icon. The adapter sets each through
 * setData and setImage.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;

public class SetUpListHolder extends RecyclerView.ViewHolder {
	private TextView setNameText;
	private ImageView iconImageV;

	public SetUpListHolder(View itemView) {
		super(itemView);
		iconImageV = (ImageView) itemView.findViewById(R.id.holder_setup_image);
		setNameText = (TextView) itemView.findViewById(R.id.holder_setup_name_tv);
	}

	public void setData(String name) {
		setNameText.setText(name);
	}

	/**
	 * The argument is a drawable resource id that is set straight on the icon.
	 */
	public void setImage(int imageResId) {
		iconImageV.setImageResource(imageResId);
	}

}
