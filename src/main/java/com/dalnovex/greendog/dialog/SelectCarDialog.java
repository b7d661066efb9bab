/*
 * Shows a bottom dialog with two linked wheels, one for car brands and one for the models of the
 * selected brand. setData fills both wheels and makes a brand change reload the model wheel.
 * Confirm turns the two selected positions back into a brand object and a model object for the
 * listener. setData must have run with a non-empty list before confirm is pressed while a listener
 * is set, since confirm indexes into brandList.
 */
package com.dalnovex.greendog.dialog;

import android.content.Context;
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
import com.dalnovex.greendog.model.CarModelBrandModel;
import com.dalnovex.greendog.model.CarModelModel;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectCarDialog extends BaseDialog {
	private TextView tvCancel;
	private TextView tvConfirm;
	private LoopView wvBrand;
	private LoopView wvModel;
	private List<CarModelBrandModel.BrandBean> brandList;

	private SelectCarDialog.OnModelSelectedListener onModelSelectedListener;

	public SelectCarDialog(Context context) {
		this(context, R.style.BaseDialogStyle);
	}

	public SelectCarDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public SelectCarDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_car, null);
		setContentView(mView);
		tvCancel = ButterKnife.findById(mView, R.id.tv_cancel);
		tvConfirm = ButterKnife.findById(mView, R.id.tv_confirm);
		wvBrand = ButterKnife.findById(mView, R.id.wv_carbrand);
		wvModel = ButterKnife.findById(mView, R.id.wv_carmodel);

		tvCancel.setOnClickListener(v -> dismiss());
		tvConfirm.setOnClickListener(v -> {
			// The dialog closes even when no listener is set.
			dismiss();
			if (onModelSelectedListener != null) {
				// Wheel positions line up with brandList because setData builds the names in the
				// same order.
				CarModelBrandModel.BrandBean selectedBrand = brandList.get(wvBrand.getSelectedItem());
				CarModelModel.ModelBean selectedModel = selectedBrand.getModel().get(wvModel.getSelectedItem());
				onModelSelectedListener.onSelected(selectedBrand, selectedModel);
			}
		});

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = d.getWidth();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog_animation);
	}

	public void setData(List<CarModelBrandModel.BrandBean> brandBeanList) {
		// Null or empty input leaves the wheels and brandList as they were.
		if (brandBeanList == null || brandBeanList.size() == 0) {
			return;
		}
		brandList = brandBeanList;
		List<String> brandNameList = new ArrayList<>(brandBeanList.size());
		// Holds one name list per brand, at that brand's index; it is final so the brand listener
		// can read it.
		final List<List<String>> allModelNameList = new ArrayList<>(brandBeanList.size());
		for (CarModelBrandModel.BrandBean brand : brandBeanList) {
			brandNameList.add(brand.getTitle());

			List<String> modelNameTempList = new ArrayList<>();
			for (CarModelModel.ModelBean model : brand.getModel()) {
				modelNameTempList.add(model.getTitle());
			}
			allModelNameList.add(modelNameTempList);
		}

		wvBrand.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// A new brand swaps in its model names and goes back to the first model, so the
				// model index stays in range for that brand.
				wvModel.setItems(allModelNameList.get(index));
				wvModel.setInitPosition(0);
			}
		});

		wvBrand.setItems(brandNameList);
		// The model wheel starts with the first brand's models, to match the brand wheel starting
		// at 0.
		wvModel.setItems(allModelNameList.get(0));
		wvBrand.setInitPosition(0);
		wvModel.setInitPosition(0);
	}

	public void setOnModelSelectedListener(SelectCarDialog.OnModelSelectedListener onModelSelectedListener) {
		this.onModelSelectedListener = onModelSelectedListener;
	}

	public interface OnModelSelectedListener {
		void onSelected(CarModelBrandModel.BrandBean brand, CarModelModel.ModelBean model);
	}
}
