/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two linked wheels: one for
 * provinces and one for the cities of the chosen province. Callers construct it, pass the province
 * list through setData and register a listener. Confirming dismisses the dialog and gives the
 * listener the province and city beans at the wheels' selected indices. The bean list and the name
 * lists built from it keep the same order, so a wheel index maps straight to a list position.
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
import com.dalnovex.greendog.model.ProvinceCityModel;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends BaseDialog {

    private TextView tvCancel;
    private TextView tvConfirm;
    private LoopView wvProvince;
    private LoopView wvCity;
    private List<ProvinceCityModel.ProvinceBean> cityList;
    private OnCitySelectedListener onCitySelectedListener;

    public SelectCityDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public SelectCityDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public SelectCityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Inflates the layout, wires both buttons and sizes the window. Every constructor runs it, so
     * the wheels exist before setData is called.
     */
    private void init() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_city, null);
        setContentView(mView);
        tvCancel = ButterKnife.findById(mView, R.id.tv_cancel);
        tvConfirm = ButterKnife.findById(mView, R.id.tv_confirm);
        wvProvince = ButterKnife.findById(mView, R.id.wv_province);
        wvCity = ButterKnife.findById(mView, R.id.wv_city);

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        // The dialog is dismissed first and the selection is resolved afterwards. cityList is set
        // only by a setData call with a non-empty list.
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onCitySelectedListener != null) {
                ProvinceCityModel.ProvinceBean selectedProvince = cityList.get(wvProvince.getSelectedItem());
                ProvinceCityModel.ProvinceBean.CityBean selectedCity = selectedProvince.getCity().get(wvCity.getSelectedItem());
                onCitySelectedListener.onSelected(selectedProvince, selectedCity);
            }
        });

        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        // Setting the width to the display's width lets the sheet span the screen. The change
        // takes effect only once the attributes are written back with setAttributes.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置在底部
        window.setWindowAnimations(R.style.bottom_dialog_animation);
    }

    /**
     * A null or empty list returns early and leaves any earlier data and wheel items unchanged.
     * This also keeps the get(0) below in range.
     */
    public void setData(List<ProvinceCityModel.ProvinceBean> cityList) {
        if (cityList == null || cityList.size() == 0) {
            return;
        }
        this.cityList = cityList;
        List<String> provinceNameList = new ArrayList<>(cityList.size());
        // Holds one list of city names per province, in the same order as cityList, so a province
        // index picks that province's city names.
        List<List<String>> allCityNameList = new ArrayList<>(cityList.size());
        for (ProvinceCityModel.ProvinceBean province :
                cityList) {
            provinceNameList.add(province.getTitle());
            List<String> cityNameTempList = new ArrayList<>();
            for (ProvinceCityModel.ProvinceBean.CityBean city :
                    province.getCity()) {
                cityNameTempList.add(city.getTitle());
            }
            allCityNameList.add(cityNameTempList);
        }
        // Choosing another province swaps the city wheel to that province's names and resets it to
        // position 0, so the city index stays within the new province's city list. For example,
        // province index 2 with five cities gives city indices 0 to 4.
        wvProvince.setListener(index -> {
            wvCity.setItems(allCityNameList.get(index));
            wvCity.setInitPosition(0);
        });
        wvProvince.setItems(provinceNameList);
        wvCity.setItems(allCityNameList.get(0));
        wvProvince.setInitPosition(0);
        wvCity.setInitPosition(0);
    }

    public void setOnCitySelectedListener(OnCitySelectedListener onCitySelectedListener) {
        this.onCitySelectedListener = onCitySelectedListener;
    }

    public interface OnCitySelectedListener {
        void onSelected(ProvinceCityModel.ProvinceBean province, ProvinceCityModel.ProvinceBean.CityBean city);
    }
}
