/*
 * Shows a full-width bottom dialog for typing a number and hands the parsed value to a listener on
 * confirm. init inflates the layout and wires the buttons. setInputType changes both the keyboard
 * and the parsing rule, since confirm reads mInputType to choose between an int, a float or the
 * raw text. Confirm acts only when a listener is set, and a bad entry shows a toast and keeps the
 * dialog open.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberInputDialog extends BaseDialog {
	private TextView tvCancel;
	private TextView tvConfirm;
	private EditText etContent;
	private TextView tvUnit;

	private OnSelectedListener onSelectedListener;

	/**
	 * With this default, confirm parses an int; only setInputType changes it.
	 */
	private int mInputType = InputType.TYPE_CLASS_NUMBER;

	public NumberInputDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public NumberInputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public NumberInputDialog(Context context) {
		this(context, R.style.BaseDialogStyle);
	}

	private void init() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_number_input, null);
		setContentView(mView);
		tvCancel = ButterKnife.findById(mView, R.id.tv_cancel);
		tvConfirm = ButterKnife.findById(mView, R.id.tv_confirm);
		etContent = ButterKnife.findById(mView, R.id.et_content);
		tvUnit = ButterKnife.findById(mView, R.id.tv_unit);

		tvCancel.setOnClickListener(v -> dismiss());
		tvConfirm.setOnClickListener(v -> {
			if (onSelectedListener != null) {
				// Empty input is rejected here, before the pattern check, which would otherwise
				// accept an empty string.
				if (TextUtils.isEmpty(etContent.getText())) {
					Toast.makeText(getContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only strings of digits get past this check, with one decimal point where the
				// input type allows decimals.
				Pattern pattern = Pattern.compile((mInputType & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0 ? "[0-9]*\\.?[0-9]*" : "[0-9]*");
				String numberText = etContent.getText().toString();
				Matcher matcher = pattern.matcher(numberText);
				if (!matcher.matches()) {
					Toast.makeText(getContext(), "输入格式错误", Toast.LENGTH_SHORT).show();
					etContent.setText("");
					return;
				}

				// This is an exact comparison, so a type with any other flag, such as a signed
				// flag, falls through to the raw-text branch. A digit string beyond int range,
				// such as 3000000000, passes the pattern but throws here, so the toast shows and
				// the dialog stays open.
				if (mInputType == InputType.TYPE_CLASS_NUMBER) {
					try {
						int number = Integer.valueOf(etContent.getText().toString());
						onSelectedListener.onSelected(number);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Toast.makeText(getContext(), "输入格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (mInputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
					try {
						float number = Float.valueOf(etContent.getText().toString());
						onSelectedListener.onSelected(number);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Toast.makeText(getContext(), "输入格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					// Only this branch clears the field after handing the text over.
					onSelectedListener.onSelected(etContent.getText().toString());
					etContent.setText("");
				}
				dismiss();
			}
		});

		etContent.getInputType();

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// The window takes the full display width and is anchored to the bottom with the slide
		// animation style.
		p.width = d.getWidth();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog_animation);
	}

	public void setUnit(String unitStr) {
		// A null or empty unit leaves the label's current text and visibility unchanged.
		if (!TextUtils.isEmpty(unitStr)) {
			tvUnit.setText(unitStr);
			tvUnit.setVisibility(View.VISIBLE);
		}
	}

	public void setOnSelectedListener(NumberInputDialog.OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	public void setInputType(int type) {
		if (etContent != null) {
			this.etContent.setInputType(type);
			this.etContent.setRawInputType(type);
			mInputType = type;
		}
	}

	public void setMaxLength(int maxLength) {
		// Replaces any filters already on the field with a single length limit.
		this.etContent.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(maxLength)
		});
	}

	public interface OnSelectedListener {
		void onSelected(Object value);
	}
}
