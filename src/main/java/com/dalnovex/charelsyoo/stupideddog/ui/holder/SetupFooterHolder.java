/*
 * A footer row for the settings list that holds a logout button. A tap opens a confirm dialog.
 * Confirming logs out of the EMClient chat session, clears the stored user data and opens
 * LoginActivity in a new task. Cancelling closes the dialog and does nothing else.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.hyphenate.chat.EMClient;
import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.UserData;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.LoginActivity;

public class SetupFooterHolder extends RecyclerView.ViewHolder {
	private Button loginoutBtn;

	public SetupFooterHolder(View itemView) {
		super(itemView);
		loginoutBtn = (Button) itemView.findViewById(R.id.holder_loginout_btn);
		// The listener field below is set by its initializer, which runs before this constructor
		// body, so it is not null here.
		loginoutBtn.setOnClickListener(loginOutClickListener);
	}

	/**
	 * v is final because the dialog's confirm handler uses its context later, to start
	 * LoginActivity.
	 */
	private View.OnClickListener loginOutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			new AlertDialog.Builder(itemView.getContext())
					.setTitle("提示")
					.setMessage("是否退出！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The chat logout and the data clear both run before the login
									// screen starts, so that screen opens with no user data
									// stored.
									logoutEM();
									UserData.clearUserData();

									Intent i = new Intent(v.getContext(),LoginActivity.class);
									// NEW_TASK with CLEAR_TASK removes the existing activity
									// stack, so Back cannot return to screens from the logged-in
									// session.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
									v.getContext().startActivity(i);
								}
							}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();

		}
	};

	private void logoutEM() {
		EMClient.getInstance().logout(true);
	}


}
