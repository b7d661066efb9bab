/*
 * Bottom sheet dialog that offers four share targets and a report entry, and tells one registered
 * listener which of them was tapped. Every constructor calls init after the superclass
 * constructor, so the layout, click wiring and window setup are ready whichever constructor is
 * used. Each item routes to onClick, which closes the dialog first and then maps the tapped view
 * id to an ItemType. hideReport can be called after construction to take the report row out of the
 * sheet.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseDialog;

public class ShareReportDialog extends BaseDialog implements android.view.View.OnClickListener {

    private View layoutWeiBo;
    private View layoutWeChat;
    private View layoutFC;
    private View layoutQQC;
    private View layoutReport;
    private Button btnCancel;
    /**
     * Optional; while it is null, taps still close the dialog but report nothing.
     */
    private OnShareReportItemClickListener onShareReportItemClickListener;

    private View secondLine;
    private View layoutReportContainer;

    public OnShareReportItemClickListener getOnShareReportItemClickListener() {
        return onShareReportItemClickListener;
    }

    public void setOnShareReportItemClickListener(OnShareReportItemClickListener onShareReportItemClickListener) {
        this.onShareReportItemClickListener = onShareReportItemClickListener;
    }

    public ShareReportDialog(Context context) {
        super(context);
        init(context);
    }

    public ShareReportDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public ShareReportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    private void init(Context context) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_report, null);
        setContentView(mView);
        layoutWeiBo = ButterKnife.findById(mView, R.id.layout_weibo);
        layoutWeChat = ButterKnife.findById(mView, R.id.layout_weixin);
        layoutFC = ButterKnife.findById(mView, R.id.layout_fc);
        layoutQQC = ButterKnife.findById(mView, R.id.layout_qqc);
        layoutReport = ButterKnife.findById(mView, R.id.layout_report);
        layoutReportContainer = ButterKnife.findById(mView, R.id.layout_report_container);
        btnCancel = ButterKnife.findById(mView, R.id.cancel_action);
        layoutWeiBo.setOnClickListener(this);
        layoutReport.setOnClickListener(this);
        layoutWeChat.setOnClickListener(this);
        layoutFC.setOnClickListener(this);
        layoutQQC.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full display width together with bottom gravity makes the sheet span the bottom edge of
        // the screen; on a display 1080 pixels wide, lp.width becomes 1080.
        lp.width = display.getWidth(); //设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_animation);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // SHARE_WB is also the fallback if a view with any other id reaches this method.
        OnShareReportItemClickListener.ItemType type = OnShareReportItemClickListener.ItemType.SHARE_WB;
        switch (view.getId()) {
            case R.id.layout_weibo:
                type = OnShareReportItemClickListener.ItemType.SHARE_WB;
                break;
            case R.id.layout_weixin:
                type = OnShareReportItemClickListener.ItemType.SHARE_WX;
                break;
            case R.id.layout_fc:
                type = OnShareReportItemClickListener.ItemType.SHARE_FC;
                break;
            case R.id.layout_qqc:
                type = OnShareReportItemClickListener.ItemType.SHARE_QQC;
                break;
            case R.id.layout_report:
                type = OnShareReportItemClickListener.ItemType.REPORT;
                break;
            // Cancel only closes the dialog; it returns before the listener is called.
            case R.id.cancel_action:
                return;
        }

        if (onShareReportItemClickListener != null) {
            onShareReportItemClickListener.onItemClicked(type);
        }
    }

    /**
     * GONE, not INVISIBLE, so the hidden rows give up their space and the sheet shrinks.
     */
    public void hideReport() {
        if (secondLine != null) {
            secondLine.setVisibility(View.GONE);
        }

        if (layoutReportContainer != null) {
            layoutReportContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the dialog's item taps: REPORT comes from the report row, and the other values
     * come from the four share rows.
     */
    public interface OnShareReportItemClickListener {
        void onItemClicked(ItemType type);

        enum ItemType {
            SHARE_WB,
            SHARE_WX,
            SHARE_FC,
            SHARE_QQC,
            REPORT
        }
    }
}
