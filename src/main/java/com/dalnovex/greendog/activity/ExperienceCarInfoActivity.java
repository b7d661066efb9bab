/*
 * Lets the user fill in or edit an ExperienceCarInfoModel (purchase date, purchase place, price,
 * driving habit, mileage, maintenance and repair counts) and hands it back to the caller.
 * open4Result passes the model in under "car_info"; onCreate reads it, or starts an empty one, and
 * initData shows its values. Tapping a row opens a dialog whose listener writes both the row's
 * TextView and the matching field of carInfo. City and driving-habit options are fetched on first
 * use and cached. The confirm menu item checks that every row shows text, then returns carInfo
 * with RESULT_OK under EXTRA_DATA.
 */
package com.dalnovex.greendog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.dialog.NumberInputDialog;
import com.dalnovex.greendog.dialog.SelectCityDialog;
import com.dalnovex.greendog.dialog.SelectDateDialog;
import com.dalnovex.greendog.dialog.SelectDrivingHabitDialog;
import com.dalnovex.greendog.model.DriveHabitModel;
import com.dalnovex.greendog.model.ExperienceCarInfoModel;
import com.dalnovex.greendog.model.ProvinceCityModel;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.List;

import rx.Subscription;

public class ExperienceCarInfoActivity extends BaseAppCompatActivity {

    /**
     * Key under which goResult puts the edited model in the result Intent; the input extra uses
     * the different literal "car_info".
     */
    public static final String EXTRA_DATA = "extra_data";
    /**
     * Unit suffixes appended to displayed values and passed to the number dialogs; UNIT_COUNT is
     * shared by the maintenance and repair rows.
     */
    private static final String UNIT_COUNT = "次";
    private static final String UNIT_MILEAGE = "万公里";
    private static final String UNIT_CAR_PRICE = "万元";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_buy_date)
    TextView tvBuyDate;
    @BindView(R.id.tv_buy_place)
    TextView tvBuyPlace;
    @BindView(R.id.tv_car_price)
    TextView tvCarPrice;
    @BindView(R.id.tv_driving_habit)
    TextView tvDrivingHabit;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_maintain_count)
    TextView tvMaintainCount;
    @BindView(R.id.tv_repair_count)
    TextView tvRepairCount;

    /**
     * Dialogs are created on first use and then reused for the life of the activity.
     */
    private SelectDateDialog selectDateDialog;
    private SelectCityDialog selectCityDialog;
    private NumberInputDialog inputPriceDialog;
    private NumberInputDialog inputMaintainDialog;
    private NumberInputDialog inputMileageDialog;
    private NumberInputDialog inputRepairDialog;
    private SelectDrivingHabitDialog selectDrivingHabitDialog;
    /**
     * The model being edited in place; after onCreate it is never null, and this same instance is
     * what goResult returns.
     */
    private ExperienceCarInfoModel carInfo;
    /**
     * Null until a fetch succeeds with a non-empty list; while null, a tap on the row starts a
     * request instead of opening the dialog.
     */
    private List<DriveHabitModel.DriveHabitBean> driveHabitList;
    private List<ProvinceCityModel.ProvinceBean> cityList;


    /**
     * The cast requires ctx to be an Activity; the result arrives in that activity's
     * onActivityResult with the given requestCode.
     */
    public static void open4Result(Context ctx, ExperienceCarInfoModel car, int requestCode) {
        Intent intent = new Intent(ctx, ExperienceCarInfoActivity.class);
        intent.putExtra("car_info", car);
        ActivityCompat.startActivityForResult((Activity) ctx, intent, requestCode, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_car_info);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no extra, a fresh model is used and initData is skipped, so the rows keep whatever
        // text the layout gives them.
        carInfo = (ExperienceCarInfoModel) getIntent().getSerializableExtra("car_info");
        if (carInfo != null) {
            initData(carInfo);
        } else {
            carInfo = new ExperienceCarInfoModel();
        }
    }

    /**
     * Date, place, price and habit are shown only when set, but mileage, maintenance and repair
     * are always written, even at zero. For example, a passed-in model with maintain 0 shows "0"
     * plus UNIT_COUNT, so checkData will not stop on that row.
     */
    private void initData(ExperienceCarInfoModel car) {
        if (!TextUtils.isEmpty(car.getBuyDate())) {
            tvBuyDate.setText(car.getBuyDate());
        }

        if (car.getBuyProvince() != null && car.getBuyCity() != null) {
            tvBuyPlace.setText(car.getBuyProvince().getTitle() + " " + car.getBuyCity().getTitle());
        }

        // A price of 0 or less leaves the row blank, so checkData still asks for a price.
        if (car.getCarPrice() > 0) {
            tvCarPrice.setText(String.format(getString(R.string.car_price_format), car.getCarPrice()));
        }

        if (car.getDriveHabit() != null) {
            tvDrivingHabit.setText(car.getDriveHabit().getTitle());
        }

        tvMileage.setText(String.format(getString(R.string.mileage_format), car.getMileage()));
        tvMaintainCount.setText(car.getMaintain() + UNIT_COUNT);
        tvRepairCount.setText(car.getRepair() + UNIT_COUNT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The result is returned only if validation passes; otherwise checkData has already
            // shown a prompt and the screen stays open.
            case R.id.action_confirm:
                if (checkData()) {
                    goResult();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation reads the TextViews, not the model, in the same top-to-bottom order as the rows,
     * and stops at the first blank one. For example, with a date chosen but no place, it shows the
     * select prompt for buy_place and returns false. Picker rows use the select prompt and typed
     * rows use the input prompt.
     */
    private boolean checkData() {
        boolean isOk = false;
        if (TextUtils.isEmpty(tvBuyDate.getText())) {
            showToast("请选择" + getString(R.string.buy_date));
        } else if (TextUtils.isEmpty(tvBuyPlace.getText())) {
            showToast("请选择" + getString(R.string.buy_place));
        } else if (TextUtils.isEmpty(tvCarPrice.getText())) {
            showToast("请输入" + getString(R.string.car_price));
        } else if (TextUtils.isEmpty(tvDrivingHabit.getText())) {
            showToast("请选择" + getString(R.string.driving_habit));
        } else if (TextUtils.isEmpty(tvMileage.getText())) {
            showToast("请输入" + getString(R.string.mileage));
        } else if (TextUtils.isEmpty(tvMaintainCount.getText())) {
            showToast("请输入" + getString(R.string.maintain_count));
        } else if (TextUtils.isEmpty(tvRepairCount.getText())) {
            showToast("请输入" + getString(R.string.repair_count));
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * The same carInfo object that the dialogs updated is put into the result Intent, so the
     * caller gets every change made on this screen.
     */
    private void goResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_DATA, carInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick({R.id.ll_buy_date, R.id.ll_buy_place, R.id.ll_car_price,
            R.id.ll_driving_habit, R.id.ll_mileage, R.id.ll_maintain_count, R.id.ll_repair_count})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_buy_date:
                showSelectDateDialog();
                break;
            case R.id.ll_buy_place:
                // After a successful fetch the dialog opens by itself. If the fetch fails or
                // returns an empty list, cityList stays null, so the next tap tries again.
                if (cityList == null) {
                    showProgress();
                    reqCityList();
                } else {
                    showSelectCityDialog();
                }
                break;
            case R.id.ll_car_price:
                showInputPriceDialog();
                break;
            case R.id.ll_driving_habit:
                if (driveHabitList == null) {
                    showProgress();
                    reqDrivingHabit();
                } else {
                    showSelectDrivingHabitDialog();
                }
                break;
            case R.id.ll_mileage:
                showInputMileageDialog();
                break;
            case R.id.ll_maintain_count:
                showInputMaintainDialog();
                break;
            case R.id.ll_repair_count:
                showInputRepairDialog();
                break;
        }
    }

    /**
     * The request uses the IO schedulers from SchedulersCompat, and the subscription is registered
     * through addSubscription. Both the success and error paths dismiss the progress that onClick
     * showed before calling here. A successful response with null or empty data shows no_data and
     * leaves the cache unset.
     */
    private void reqCityList() {
        Subscription sub = apiService.getProvinceCity(ApiParams.getCityParams())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            cityList = response.getData();
                            showSelectCityDialog();
                        } else {
                            showToast(R.string.no_data);
                        }
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(ExperienceCarInfoActivity.this, throwable);
                });
        addSubscription(sub);
    }

    /**
     * Same flow as reqCityList, applied to the driving-habit list and its dialog.
     */
    private void reqDrivingHabit() {
        Subscription sub = apiService.getDriveHabit(ApiParams.getDriveHabitParams())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            driveHabitList = response.getData();
                            showSelectDrivingHabitDialog();
                        } else {
                            showToast(R.string.no_data);
                        }
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(ExperienceCarInfoActivity.this, throwable);
                });
        addSubscription(sub);
    }

    private void showSelectDateDialog() {
        if (selectDateDialog == null) {
            selectDateDialog = new SelectDateDialog(this);
        }
        // The listener is set again on each show, replacing the previous one. It stores year and
        // month joined by a hyphen, without padding, in both the view and the model.
        selectDateDialog.setOnDateSelectedListener((year, month) -> {
            tvBuyDate.setText(year + "-" + month);
            carInfo.setBuyDate(year + "-" + month);
        });
        selectDateDialog.show();
    }

    private void showSelectCityDialog() {
        // Data and listener are attached only when the dialog is first created. That works because
        // it is only created after cityList has been filled, and cityList is never replaced
        // afterwards.
        if (selectCityDialog == null) {
            selectCityDialog = new SelectCityDialog(this);
            selectCityDialog.setData(cityList);
            selectCityDialog.setOnCitySelectedListener((province, city) -> {
                tvBuyPlace.setText(province.getTitle() + "  " + city.getTitle());
                carInfo.setBuyProvince(province);
                carInfo.setBuyCity(city);
            });
        }
        selectCityDialog.show();
    }

    private void showInputPriceDialog() {
        if (inputPriceDialog == null) {
            inputPriceDialog = new NumberInputDialog(this);
            inputPriceDialog.setUnit(UNIT_CAR_PRICE);
            inputPriceDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // The cast requires this dialog to hand back a Float, matching its decimal input type. The
        // model is updated first, and the row text is then formatted from the stored value.
        inputPriceDialog.setOnSelectedListener(price -> {
            carInfo.setCarPrice((Float) price);
            tvCarPrice.setText(String.format(getString(R.string.car_price_format), carInfo.getCarPrice()));
        });

        inputPriceDialog.show();
    }

    private void showSelectDrivingHabitDialog() {
        if (selectDrivingHabitDialog == null) {
            selectDrivingHabitDialog = new SelectDrivingHabitDialog(this);
            selectDrivingHabitDialog.setData(driveHabitList);
            selectDrivingHabitDialog.setOnDrivingHabitSelectedListener(drivingHabit -> {
                tvDrivingHabit.setText(drivingHabit.getTitle());
                carInfo.setDriveHabit(drivingHabit);
            });
        }
        selectDrivingHabitDialog.show();
    }

    private void showInputMileageDialog() {
        if (inputMileageDialog == null) {
            inputMileageDialog = new NumberInputDialog(this);
            inputMileageDialog.setUnit(UNIT_MILEAGE);
            inputMileageDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Same pattern as the price dialog: a Float cast, then the text is formatted with
        // mileage_format from the stored value.
        inputMileageDialog.setOnSelectedListener(mileage -> {
            carInfo.setMileage((Float) mileage);
            tvMileage.setText(String.format(getString(R.string.mileage_format), carInfo.getMileage()));
        });

        inputMileageDialog.show();
    }

    private void showInputMaintainDialog() {
        if (inputMaintainDialog == null) {
            inputMaintainDialog = new NumberInputDialog(this);
            inputMaintainDialog.setUnit(UNIT_COUNT);
            inputMaintainDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // These count dialogs accept whole numbers only, so the value is cast to Integer. The text
        // is built from the raw value with UNIT_COUNT before the model is set.
        inputMaintainDialog.setOnSelectedListener(maintain -> {
            tvMaintainCount.setText(maintain + UNIT_COUNT);
            carInfo.setMaintain((Integer) maintain);
        });

        inputMaintainDialog.show();
    }

    private void showInputRepairDialog() {
        if (inputRepairDialog == null) {
            inputRepairDialog = new NumberInputDialog(this);
            inputRepairDialog.setUnit(UNIT_COUNT);
            inputRepairDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Mirrors the maintenance dialog, writing the repair count instead.
        inputRepairDialog.setOnSelectedListener(repair -> {
            tvRepairCount.setText(repair + UNIT_COUNT);
            carInfo.setRepair((Integer) repair);
        });

        inputRepairDialog.show();
    }
}
