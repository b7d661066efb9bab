/*
 * Shows a payment dialog that lets the user pick WeChat or cabbage for an amount and reports the
 * choice to a listener. The constructors call initView, which inflates the layout and registers
 * the dialog itself as click handler for both method rows and the pay button. onClick tracks the
 * chosen method in mPayType. setNumber and setAvailableNumber set the amount and the cabbage
 * balance, and these decide whether the cabbage row can be tapped.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseDialog;
import com.dalnovex.greendog.util.Constant.PayType;

public class RewardsPayDialog extends BaseDialog implements View.OnClickListener {
	private OnDialogClickedListener mOnDialogClickedListener;
	private Button mPayButton;
	private View mWeChatLayout;
	private TextView mWeChatTV;
	private View mCabbageLayout;
	private TextView mCabbageTV;
	private TextView mPayNumberTV;
	private int mPayNumber;
	private int mAvailableNum;
	/**
	 * WeChat is the default, and reset restores it whenever a new amount is set.
	 */
	private PayType mPayType = PayType.WECHAT;
	private ImageView mIvPayCabbage;
	private ImageView mIvPayWeChat;
	private TextView mTitle;
	private View mSecondLine;

	public RewardsPayDialog(Context context) {
		super(context);
		initView();
	}

	public RewardsPayDialog(Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		initView();
	}

	protected RewardsPayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	public void setOnDialogClickedListener(OnDialogClickedListener listener) {
		mOnDialogClickedListener = listener;
	}

	/**
	 * Called from every constructor and overridable, so subclasses can change the views after this
	 * method builds them.
	 */
	protected void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rewards_pay, null);
		setContentView(view);

		mPayNumberTV = (TextView) view.findViewById(R.id.rewards_number);
		mPayButton = (Button) view.findViewById(R.id.pay_confirm);
		mPayButton.setOnClickListener(this);

		mWeChatLayout = view.findViewById(R.id.pay_wechat_layout);
		mWeChatLayout.setOnClickListener(this);

		mCabbageLayout = view.findViewById(R.id.pay_cabbage_layout);
		mCabbageLayout.setOnClickListener(this);

		mIvPayCabbage = (ImageView) view.findViewById(R.id.iv_pay_cabbage);
		mIvPayWeChat = (ImageView) view.findViewById(R.id.iv_pay_wechat);

		mCabbageTV = (TextView) view.findViewById(R.id.pay_with_cabbage);
		mWeChatTV = (TextView) view.findViewById(R.id.pay_with_wechat);
		mWeChatTV.setSelected(true);

		mTitle = (TextView) view.findViewById(R.id.tvTitle);
		mSecondLine = view.findViewById(R.id.second_line);
		
		// Touches outside the window do not cancel the dialog.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = window.getWindowManager().getDefaultDisplay();
		// The width is the display width less 96 pixels, so a width of 1080 gives 984.
		lp.width = d.getWidth() - 96;
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.pay_wechat_layout:
				mPayType = PayType.WECHAT;
				mIvPayCabbage.setVisibility(View.INVISIBLE);
				mIvPayWeChat.setVisibility(View.VISIBLE);
				mCabbageTV.setSelected(false);
				mWeChatTV.setSelected(true);
				break;
			case R.id.pay_cabbage_layout:
				mPayType = PayType.CABBAGE;
				mIvPayCabbage.setVisibility(View.VISIBLE);
				mIvPayWeChat.setVisibility(View.INVISIBLE);
				mCabbageTV.setSelected(true);
				mWeChatTV.setSelected(false);

				break;
			case R.id.pay_confirm:
				// Without a listener, the pay button does nothing and the dialog stays open.
				if (null != mOnDialogClickedListener) {
					mOnDialogClickedListener.onPayButtonClicked(mPayType, mPayNumber);
					dismiss();
				}
				break;
			default:
				break;
		}
	}

	public void setNumber(int number) {
		// Each new amount puts the selection back on WeChat.
		reset();
		if (null != mPayNumberTV) {
			mPayNumberTV.setText(String.valueOf(number));
			mPayNumber = number;
		}

		if (null != mCabbageLayout) {
			// Cabbage can be tapped only when the amount fits the balance: a balance of 50 with an
			// amount of 80 makes it untappable. The balance must be set first, because a later
			// setAvailableNumber call overrides this.
			mCabbageLayout.setClickable(number <= mAvailableNum);
		}
	}

	private void reset() {
		mPayType = PayType.WECHAT;
		mIvPayCabbage.setVisibility(View.INVISIBLE);
		mIvPayWeChat.setVisibility(View.VISIBLE);
		mCabbageTV.setSelected(false);
		mWeChatTV.setSelected(true);
	}

	public void setAvailableNumber(int number) {
		mAvailableNum = number;
		if (null != mCabbageLayout) {
			// Any nonzero balance makes the row tappable, whatever the current amount.
			mCabbageLayout.setClickable(number == 0 ? false : true);
		}
		if (null != mCabbageTV) {
			// The balance is formatted into the pay_with_cabbage string resource.
			mCabbageTV.setText(getContext().getString(R.string.pay_with_cabbage, number));
		}
	}

	protected void setTitle(String title) {
		// An empty title keeps whatever text the layout shows.
		if(!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}

	protected void hidePayWithCabbage() {
		// The divider is hidden along with the row.
		mCabbageLayout.setVisibility(View.GONE);
		mSecondLine.setVisibility(View.GONE);
	}

	public interface OnDialogClickedListener {
		void onPayButtonClicked(PayType payType, int number);
	}
}
