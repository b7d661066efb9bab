/*
 * Shows a full-width dialog anchored to the bottom of the screen, with one wheel of status titles,
 * and returns the chosen status bean. It fills the wheel from the beans given to setData. On
 * confirm it dismisses itself and passes the bean at the wheel's selected index to the registered
 * listener.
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseDialog;
import com.dalnovex.greendog.model.StatusModel;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class SelectStatusDialog extends BaseDialog {

    private TextView tvCancel;
    private TextView tvConfirm;
    private LoopView wvStatus;
    private List<StatusModel.StatusBean> statusBeanList;
    private OnStatusSelectedListener onStatusSelectedListener;

    public SelectStatusDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public SelectStatusDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public SelectStatusDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The layout and the wheel id are the same ones the driving-habit dialog uses, so both
        // pickers share one view structure.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_driving_habit, null);
        setContentView(mView);
        tvCancel = ButterKnife.findById(mView, R.id.tv_cancel);
        tvConfirm = ButterKnife.findById(mView, R.id.tv_confirm);
        wvStatus = ButterKnife.findById(mView, R.id.wv_driving_habit);

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            // Dismisses before the lookup. statusBeanList is set only by a setData call with a
            // non-empty list.
            dismiss();
            if (onStatusSelectedListener != null) {
                onStatusSelectedListener.onSelected(statusBeanList.get(wvStatus.getSelectedItem()));
            }
        });

        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        // Setting the width to the display's width stretches the sheet across the screen once the
        // attributes are written back.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置在底部
        window.setWindowAnimations(R.style.bottom_dialog_animation);
    }

    /**
     * Null or empty input returns early and keeps any previous list and wheel items.
     */
    public void setData(List<StatusModel.StatusBean> statusBeanList) {
        if (statusBeanList == null || statusBeanList.size() == 0) {
            return;
        }
        this.statusBeanList = statusBeanList;
        // Titles follow list order, so wheel index i maps to bean i. Each call resets the wheel to
        // the first entry.
        List<String> items = new ArrayList<>(statusBeanList.size());
        for (StatusModel.StatusBean statusBean :
                statusBeanList) {
            items.add(statusBean.getTitle());
        }
        wvStatus.setItems(items);
        wvStatus.setInitPosition(0);
    }

    public void setOnStatusSelectedListener(OnStatusSelectedListener onStatusSelectedListener) {
        this.onStatusSelectedListener = onStatusSelectedListener;
    }

    public interface OnStatusSelectedListener {
        void onSelected(StatusModel.StatusBean statusBean);
    }

}
