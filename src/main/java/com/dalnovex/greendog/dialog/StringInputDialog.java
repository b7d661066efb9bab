/*
 * Bottom-sheet dialog that reads one line of text. init() reuses the number-input layout, switches
 * its field to plain text, and sizes the window to full width at the bottom with a slide
 * animation. Confirm trims the text, rejects an empty result with a toast, passes the text to the
 * listener, then clears the field and closes.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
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

/**
 * The text twin of NumberInputDialog: a bottom sheet that reads one line of text and passes it to
 * the listener as a String.
 */
public class StringInputDialog extends BaseDialog {
	private EditText etContent;

	/**
	 * Typed with NumberInputDialog's listener interface; here its onSelected receives the trimmed
	 * text.
	 */
	private NumberInputDialog.OnSelectedListener onSelectedListener;

	public StringInputDialog(Context context) {
		super(context, R.style.BaseDialogStyle);
		init();
	}

	private void init() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_number_input, null);
		setContentView(mView);
		TextView tvCancel = ButterKnife.findById(mView, R.id.tv_cancel);
		TextView tvConfirm = ButterKnife.findById(mView, R.id.tv_confirm);
		etContent = ButterKnife.findById(mView, R.id.et_content);
		etContent.setInputType(InputType.TYPE_CLASS_TEXT);

		tvCancel.setOnClickListener(v -> dismiss());
		tvConfirm.setOnClickListener(v -> {
			// With no listener set, confirm does nothing and the dialog stays open.
			if (onSelectedListener != null) {
				// Input made only of spaces trims to empty and is rejected; the dialog stays open
				// so the user can retry.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					Toast.makeText(getContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				onSelectedListener.onSelected(etContent.getText().toString().trim());
				// Cleared so the next show starts with an empty field.
				etContent.setText("");
				dismiss();
			}
		});

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		Display d = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// The width is set to the full display width; with bottom gravity this makes a full-width
		// bottom sheet.
		p.width = d.getWidth();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog_animation);
	}

	public void setOnSelectedListener(NumberInputDialog.OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}
}
