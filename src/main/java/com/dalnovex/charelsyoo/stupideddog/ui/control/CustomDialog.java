/*
 * A centred AlertDialog that uses the TiDialogGlobal style and dims the screen behind it. The
 * window attributes are set in the constructor, before the dialog is shown. onCreate then attaches
 * a click listener that dismisses the dialog and sets the cancel rules.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;

public class CustomDialog extends AlertDialog {
    private Context context;
    private TextView _contentTv;
    private ImageView _avatarIv;
    private TextView _nameTv;
    private ImageView _closeIv;

    public CustomDialog(Context context) {
        super(context, R.style.TiDialogGlobal);
        this.context = context;

        // A fresh LayoutParams replaces the window's attributes. Its dimAmount of 0.6 only takes
        // effect together with FLAG_DIM_BEHIND, which darkens the content behind the dialog by
        // 60%.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.dimAmount = 0.6f;
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFindView();
        initListener();
        setCancelable();
    }

    private void initFindView() {
    }

    private void initListener(){
        _closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * The back key can cancel the dialog, but a touch outside it cannot.
     */
    private void setCancelable() {
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }
}
