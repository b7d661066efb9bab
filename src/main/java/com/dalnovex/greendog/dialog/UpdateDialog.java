/*
 * Prompt dialog that reuses the dialog_goto_login layout with update title and text. Cancel and
 * outside taps close it. The confirm button gets no listener here; only after setOnClickListner is
 * called does a tap on it close the dialog and then forward the click. The width is the display
 * width minus 200 pixels, for example 880 on a display 1080 pixels wide.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseDialog;

public class UpdateDialog extends BaseDialog {
    private TextView tvTitle, tvContent, tvCancel, tvConfirm;
    private Context mActivity;

    public UpdateDialog(Context context) {
        super(context);
        initView(context);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Protected and called from every constructor, so an override in a subclass runs before that
     * subclass's own field initializers.
     */
    protected void initView(Context context) {
        mActivity = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goto_login, null);
        setContentView(view);


        tvTitle = ButterKnife.findById(view, R.id.tv_title);
        tvContent = ButterKnife.findById(view, R.id.tv_content);
        tvCancel = ButterKnife.findById(view, R.id.tv_cancel);
        tvConfirm = ButterKnife.findById(view, R.id.tv_confirm);
        tvTitle.setText(R.string.update);
        tvContent.setText(R.string.update_new);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        Display d = window.getWindowManager().getDefaultDisplay();

        lp.width = d.getWidth() - 200;
        window.setAttributes(lp);
    }

    /**
     * Replaces any earlier confirm handler. listner is called without a null check, so it must be
     * non-null. The view passed on is the confirm TextView.
     */
    public void setOnClickListner(final View.OnClickListener listner) {
        tvConfirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listner.onClick(view);
            }
        });
    }
}
