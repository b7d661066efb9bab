/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a single wheel of
 * driving-habit titles, and returns the chosen bean. Callers pass the beans through setData and
 * register a listener. The wheel items are built in list order, so on confirm the wheel's selected
 * index picks the matching bean from the stored list.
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
import com.dalnovex.greendog.model.DriveHabitModel;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class SelectDrivingHabitDialog extends BaseDialog {

    private TextView tvCancel;
    private TextView tvConfirm;
    private LoopView wvDrivingHabit;
    private List<DriveHabitModel.DriveHabitBean> drivingHabitList;
    private OnDrivingHabitSelectedListener onDrivingHabitSelectedListener;

    public SelectDrivingHabitDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public SelectDrivingHabitDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public SelectDrivingHabitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_driving_habit, null);
        setContentView(mView);
        tvCancel = ButterKnife.findById(mView, R.id.tv_cancel);
        tvConfirm = ButterKnife.findById(mView, R.id.tv_confirm);
        wvDrivingHabit = ButterKnife.findById(mView, R.id.wv_driving_habit);

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Dismisses first, then looks up the bean. drivingHabitList is set only by a setData call
        // with a non-empty list.
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onDrivingHabitSelectedListener != null) {
                onDrivingHabitSelectedListener.onSelected(drivingHabitList.get(wvDrivingHabit.getSelectedItem()));
            }
        });

        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        // Setting the width to the display's width makes the sheet span the screen. The change
        // applies once the attributes are written back with setAttributes.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置在底部
        window.setWindowAnimations(R.style.bottom_dialog_animation);
    }

    /**
     * Null or empty input returns at once and leaves any earlier list and wheel items as they
     * were.
     */
    public void setData(List<DriveHabitModel.DriveHabitBean> drivingHabitList) {
        if (drivingHabitList == null || drivingHabitList.size() == 0) {
            return;
        }
        this.drivingHabitList = drivingHabitList;
        // Titles are added in list order, so wheel index i shows the title of bean i.
        List<String> items = new ArrayList<>(drivingHabitList.size());
        for (DriveHabitModel.DriveHabitBean driveHabitBean :
                drivingHabitList) {
            items.add(driveHabitBean.getTitle());
        }
        wvDrivingHabit.setItems(items);
        // Each call resets the wheel to the first title.
        wvDrivingHabit.setInitPosition(0);
    }

    public void setOnDrivingHabitSelectedListener(OnDrivingHabitSelectedListener onDrivingHabitSelectedListener) {
        this.onDrivingHabitSelectedListener = onDrivingHabitSelectedListener;
    }

    public interface OnDrivingHabitSelectedListener {
        void onSelected(DriveHabitModel.DriveHabitBean driveHabitBean);
    }

}
