/*
 * Builds a prompt dialog that sends the user to the login screen. All constructors hand the
 * context to initView, which inflates the layout, wires cancel and confirm, and sizes the window.
 * Confirm dismisses first and then opens LoginActivity, but only when that context is a
 * BaseAppCompatActivity.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.base.BaseDialog;

public class GotoLoginDialog extends BaseDialog {
	private Context mActivity;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvCancel;
	private TextView tvConfirm;

	public GotoLoginDialog(Context context) {
		super(context);
		initView(context);
	}

	public GotoLoginDialog(Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		initView(context);
	}

	protected GotoLoginDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	protected void initView(Context context) {
		// Stored because getContext() returns the dialog's own themed wrapper context, not the one
		// passed in, and the confirm check needs the original.
		mActivity = context;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goto_login, null);
		setContentView(view);
		tvTitle = ButterKnife.findById(view, R.id.tv_title);
		tvContent = ButterKnife.findById(view, R.id.tv_content);
		tvCancel = ButterKnife.findById(view, R.id.tv_cancel);
		tvConfirm = ButterKnife.findById(view, R.id.tv_confirm);

		tvCancel.setOnClickListener(v -> dismiss());
		tvConfirm.setOnClickListener(v -> {
			dismiss();
			if (mActivity != null && mActivity instanceof BaseAppCompatActivity) {
				LoginActivity.open(mActivity, null, 0);
			}
		});

		// Touching outside the window dismisses the dialog.
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = window.getWindowManager().getDefaultDisplay();
		// The width is the display width less 200 pixels, so a width of 1080 gives 880.
		lp.width = d.getWidth() - 200;
		window.setAttributes(lp);
	}
}
