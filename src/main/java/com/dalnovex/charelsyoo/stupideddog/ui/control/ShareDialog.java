/*
 * Shows a dimmed, centred share chooser with three tappable rows, reports which row was tapped to
 * the caller's Callback as an integer, and then closes itself. The constructor sets the window's
 * dim and gravity; onCreate then inflates the layout, looks up the rows and attaches their click
 * handlers, in that order.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;

public class ShareDialog extends AlertDialog {

    private Context context;
    private long question_id;//问题ID
    private String questionTitle;//问题标题
    private String questionContent;//问题内容
    private String questionThumb;//问题图片
    /**
     * Receives 1 for the QQ row, 2 for the Weixin row and 3 for the Weibo row, and is called
     * before the dialog is dismissed.
     */
    private Callback<Integer> callback;
    private LinearLayout dialogShareWeixinLl;
    private LinearLayout dialogShareQqLl;
    private LinearLayout dialogShareWeiboLl;


    public ShareDialog(Context context, Callback<Integer> callback) {
        super(context, R.style.TiDialogGlobal);
        this.context = context;
        this.callback = callback;
        // A fresh LayoutParams replaces the window's attributes; with FLAG_DIM_BEHIND added below,
        // dimAmount 0.6 sets how strongly the content behind is darkened, on a scale where 0 is
        // none and 1 is full black.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.dimAmount = 0.6f;
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // The rows can only be found after setContentView, and initListener needs them found
        // first, or setOnClickListener would be called on null fields.
        initFindView();
        initListener();


    }

    private void initListener() {

        dialogShareQqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(1);
                dismiss();
            }
        });

        dialogShareWeixinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(2);
                dismiss();
            }
        });
        dialogShareWeiboLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(3);
                dismiss();
            }
        });
    }

    private void initFindView() {
        dialogShareQqLl = (LinearLayout) findViewById(R.id.dialog_share_qq_ll);
        dialogShareWeixinLl = (LinearLayout) findViewById(R.id.dialog_share_weixin_ll);
        dialogShareWeiboLl = (LinearLayout) findViewById(R.id.dialog_share_weibo_ll);

    }
}
