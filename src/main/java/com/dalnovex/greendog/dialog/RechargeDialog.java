/*
 * Turns the reward payment dialog into a recharge dialog that offers WeChat payment alone.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
import android.support.annotation.StyleRes;

import com.dalnovex.greendog.R;

public class RechargeDialog extends RewardsPayDialog {
	public RechargeDialog(Context context) {
		super(context);
	}

	public RechargeDialog(Context context, @StyleRes int themeResId) {
		super(context, themeResId);
	}

	protected RechargeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void initView() {
		// This runs from the parent constructor, so the parent's views must exist first.
		super.initView();

		setTitle(getContext().getString(R.string.recharge));
		
		hidePayWithCabbage();
	}
}
