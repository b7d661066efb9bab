/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a year wheel and a month
 * wheel, and reports the confirmed choice as numbers. The wheels are filled during construction,
 * so callers only need to register a listener. Confirming dismisses the dialog and converts the
 * wheel indices back to a calendar year and a month from 1 to 12.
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
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectDateDialog extends BaseDialog {

    /**
     * The year at wheel index 0; confirm adds it to the index. For example, index 10 gives 1980.
     */
    private static final int START_YEAR = 1970;

    private TextView tvCancel;
    private TextView tvConfirm;
    private LoopView wvYear;
    private LoopView wvMonth;
    private List<String> yearList;
    private List<String> monthList;
    private OnDateSelectedListener onDateSelectedListener;

    public SelectDateDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public SelectDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public SelectDateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_date, null);
        setContentView(mView);
        tvCancel = ButterKnife.findById(mView, R.id.tv_cancel);
        tvConfirm = ButterKnife.findById(mView, R.id.tv_confirm);
        wvYear = ButterKnife.findById(mView, R.id.wv_year);
        wvMonth = ButterKnife.findById(mView, R.id.wv_month);

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onDateSelectedListener != null) {
                // Month indices start at zero, so index 0 reports month 1 and index 11 reports
                // month 12.
                onDateSelectedListener.onSelected(wvYear.getSelectedItem() + START_YEAR, wvMonth.getSelectedItem() + 1);
            }
        });

        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        // Setting the width to the display's width makes the sheet span the screen. The change
        // takes effect once the attributes are passed back through setAttributes.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置在底部
        window.setWindowAnimations(R.style.bottom_dialog_animation);

        setupData();
    }

    /**
     * Builds the labels once per instance. Years run from START_YEAR up to and including the
     * current year by the device calendar, each number followed by a suffix character. Months run
     * from 1 to 12 in the same way.
     */
    private void setupData() {
        if (yearList == null) {
            yearList = new ArrayList<>();
            int currentYear = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
            // The inclusive bound gives currentYear - START_YEAR + 1 entries, so the last index is
            // the current year.
            for (int i = START_YEAR; i <= currentYear; i++) {
                yearList.add(String.valueOf(i) + "年");
            }
        }

        if (monthList == null) {
            monthList = new ArrayList<>(12);
            for (int i = 1; i <= 12; i++) {
                monthList.add(String.valueOf(i) + "月");
            }
        }

        wvYear.setItems(yearList);
        wvMonth.setItems(monthList);

        // The wheels open on the last entry, which is the current year, and on the first month.
        wvYear.setInitPosition(yearList.size() - 1);
        wvMonth.setInitPosition(0);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public interface OnDateSelectedListener {
        /**
         * year is a full calendar year and month runs from 1 to 12.
         */
        void onSelected(int year, int month);
    }
}
