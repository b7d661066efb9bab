/*
 * Loads my profile from the server into seven rows (avatar, nickname, age, gender, place, car
 * status and car) and lets each row be edited on its own. Each row's handler collects a value,
 * sometimes after fetching the choices from the server. It then calls modify with only that field
 * set. On success, modify runs a callback that updates the row, and the rows as then shown decide
 * whether the profile counts as complete. The avatar takes an extra step: the picked image is
 * uploaded first, and the returned file name is what modify sends. mChanged records any accepted
 * edit, and finish turns it into the result code.
 */
package com.dalnovex.greendog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.dialog.NumberInputDialog;
import com.dalnovex.greendog.dialog.SelectCarDialog;
import com.dalnovex.greendog.dialog.SelectCityDialog;
import com.dalnovex.greendog.dialog.SelectStatusDialog;
import com.dalnovex.greendog.dialog.StringInputDialog;
import com.dalnovex.greendog.event.UserInfoChangesEvent;
import com.dalnovex.greendog.model.MyInfoModel;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.util.upload.ImageUploadUtil;
import com.dalnovex.greendog.widget.CarStatusTextView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * Edits my profile: avatar, nickname, age, gender, location, car status and car. Each change is
 * sent at once (my/modify) with only its own fields; the screen then shows it and tells the
 * others through UserInfoChangesEvent.
 */
public class EditUserInfoActivity extends BaseAppCompatActivity {
    /**
     * Request code handed to the album picker and checked again in onActivityResult to recognise
     * the picker's reply.
     */
    private static final int REQUEST_AVATAR = 996;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_nickname) TextView mTvNickname;
    @BindView(R.id.tv_age) TextView mTvAge;
    @BindView(R.id.iv_avatar) RoundedImageView mIvAvatar;
    @BindView(R.id.tv_gender) TextView mTvGender;
    @BindView(R.id.tv_location) TextView mTvLocation;
    @BindView(R.id.tv_status) CarStatusTextView mTvStatus;
    @BindView(R.id.tv_carinfo) TextView mTvCarInfo;

    /**
     * Set when any modify call succeeds and never reset, so finish reports RESULT_OK if at least
     * one edit went through while this screen was open.
     */
    private boolean mChanged = false;

    /**
     * From the mine tab while the profile is not complete; the caller hears RESULT_OK after a
     * change.
     */
    public static void open(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditUserInfoActivity.class), requestCode);
    }

    /**
     * Starts the screen without asking for a result, so the code set in finish reaches no caller.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, EditUserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        ButterKnife.bind(this);
        toolbar.setTitle("编辑资料");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Fills every row from the server's copy of the profile.
        reqData();
    }

    @Override
    public void finish() {
        // Setting the result here covers both the toolbar arrow and the relogin path in reqData,
        // since both end in finish; it must come before super.finish() to be delivered.
        setResult(mChanged ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    private void reqData() {
        showProgress();
        // A needRelogin reply opens login and closes this screen. Any other failure only shows the
        // server message and leaves the rows unfilled.
        Subscription s = apiService.getMyInfo(ApiParams.getMyInfoParams(Preference.getUserId(), Preference.getUserToken()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        setupData(response.getData());
                    } else if (response.needRelogin()) {
                        LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                        finish();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        // Handed to the base activity, like every request on this screen.
        addSubscription(s);
    }

    private void setupData(MyInfoModel.DataBean data) {
        // An empty avatar keeps whatever image the view already has instead of loading an empty
        // address.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            GlideUtil.loadAvatarInto(mIvAvatar, data.getAvatar());
        }
        mTvNickname.setText(data.getNickname());
        mTvAge.setText(data.getAge());
        // Anything other than "1" or "2", null included, leaves the gender row empty.
        mTvGender.setText(genderText(data.getSex()));
        mTvLocation.setText(join(data.getProvince_title(), data.getCity_title()));
        // With no status, both the text and the background are cleared, so the row reads as empty
        // to isComplete; a set status goes through setType instead.
        if (TextUtils.isEmpty(data.getStatus_title())) {
            mTvStatus.setText("");
            mTvStatus.setBackgroundDrawable(null);
        } else {
            mTvStatus.setType(data.getStatus_title());
        }
        mTvCarInfo.setText(join(data.getBrand_title(), data.getModel_title()));
    }

    /**
     * The profile counts as complete once nickname, gender, place, status and car are all set.
     */
    private boolean isComplete() {
        // Reads the rows as shown rather than the server data, so it must run after a change's
        // callback has updated its row; avatar and age are not checked.
        for (TextView tv : new TextView[]{mTvNickname, mTvGender, mTvLocation, mTvStatus, mTvCarInfo}) {
            if (TextUtils.isEmpty(tv.getText())) {
                return false;
            }
        }
        return true;
    }

    private static String genderText(String sex) {
        // Example: "2" gives "女". onGenderClicked produces "1" or "2" from the sheet index, so the
        // two mappings stay in step.
        return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "";
    }

    private static String join(String first, String second) {
        // Example: ("A", "B") gives "A B" and (null, "B") gives "B". Two empty parts give "",
        // which isComplete treats as an unset row.
        return (TextUtils.isEmpty(first) ? "" : first + " ") + (TextUtils.isEmpty(second) ? "" : second);
    }

    /**
     * Sends the given fields (null ones are left out) and runs onSuccess after the server took
     * them.
     */
    private void modify(String avatar, String nickname, String sex, String age, String provinceId, String cityId,
                        String statusId, String brandId, String modelId, Runnable onSuccess) {
        showProgress();
        // The stored user id and token go with every change.
        Map<String, String> params = ApiParams.getModifyMyInfoParams(Preference.getUserId(), Preference.getUserToken(),
                avatar, nickname, sex, age, provinceId, cityId, statusId, brandId, modelId);
        Subscription s = apiService.modifyMyInfo(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        mChanged = true;
                        // onSuccess runs before isComplete so the newly shown value is counted.
                        // For example, setting the car last on an otherwise filled profile makes
                        // the check pass in this same reply.
                        onSuccess.run();
                        if (isComplete()) {
                            // Only ever marks the profile complete; nothing on this screen unmarks
                            // it.
                            Preference.setIsComplete("1");
                        }
                        // Posted after every accepted change, whether or not the profile is
                        // complete.
                        EventBus.getDefault().post(new UserInfoChangesEvent(false));
                    } else if (response.needRelogin()) {
                        // Unlike in reqData, a relogin here leaves this screen open, and onSuccess
                        // is not run.
                        LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }

    public void onAvatarClicked() {
        // Lets the user pick one image from a three-column gallery or take one with the camera;
        // the reply arrives in onActivityResult under REQUEST_AVATAR.
        Album.album(mActivity)
                .requestCode(REQUEST_AVATAR)
                .toolBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(mActivity, R.color.colorAccent))
                .title("选择头像")
                .selectCount(1)
                .columnCount(3)
                .camera(true)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty replies are ignored; of the returned
        // paths, only the first is used.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            List<String> paths = Album.parseResult(data);
            if (paths != null && !paths.isEmpty()) {
                uploadAvatar(paths.get(0));
            }
        }
    }

    private void uploadAvatar(String path) {
        showProgress();
        // Two requests in a row: the file upload returns a stored file name, and only that name is
        // sent through modify. The saved avatar and the image view change only after both requests
        // succeed.
        Subscription s = ImageUploadUtil.upload(Preference.getUserId(), Preference.getUserToken(), new File(path))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(model -> {
                    // Progress is dismissed here and shown again by modify for the second request.
                    dismissProgress();
                    if (model.isSuccess()) {
                        String avatar = model.getData().getFilename();
                        modify(avatar, null, null, null, null, null, null, null, null, () -> {
                            Preference.setUserAvatar(avatar);
                            GlideUtil.loadAvatarInto(mIvAvatar, avatar);
                        });
                    } else {
                        showToast(model.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }

    public void onNicknameClicked() {
        StringInputDialog dialog = new StringInputDialog(this);
        dialog.setOnSelectedListener(value -> {
            // Trimmed first, so input of only spaces sends nothing.
            String nickname = ((String) value).trim();
            if (!TextUtils.isEmpty(nickname)) {
                modify(null, nickname, null, null, null, null, null, null, null, () -> {
                    Preference.setUserName(nickname);
                    mTvNickname.setText(nickname);
                });
            }
        });
        dialog.show();
    }

    public void onAgeClicked() {
        NumberInputDialog dialog = new NumberInputDialog(this);
        // The dialog is set to digits with a length limit of three; whatever value it hands back
        // is sent as text with no further check.
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setMaxLength(3);
        dialog.setUnit("岁");
        dialog.setOnSelectedListener(value -> {
            String age = String.valueOf(value);
            modify(null, null, null, age, null, null, null, null, null, () -> mTvAge.setText(age));
        });
        dialog.show();
    }

    public void onGenderClicked() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("男", "女")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Button index 0 (男) becomes "1" and index 1 (女) becomes "2", matching
                        // genderText.
                        String sex = String.valueOf(index + 1);
                        modify(null, null, sex, null, null, null, null, null, null, () -> mTvGender.setText(genderText(sex)));
                    }
                })
                .show();
    }

    public void onLocationClicked() {
        // The province and city lists are fetched on every tap, and the dialog opens only if that
        // succeeds. There is no relogin branch here, so such a reply just shows its message.
        showProgress();
        Subscription s = apiService.getProvinceCity(ApiParams.getCityParams())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        SelectCityDialog dialog = new SelectCityDialog(this);
                        dialog.setData(response.getData());
                        // Both ids go in one request, and the row shows the two titles joined,
                        // e.g. "A B".
                        dialog.setOnCitySelectedListener((province, city) ->
                                modify(null, null, null, null, province.getId(), city.getId(), null, null, null,
                                        () -> mTvLocation.setText(join(province.getTitle(), city.getTitle()))));
                        dialog.show();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }

    public void onStatusClicked() {
        // Same pattern as onLocationClicked: the status choices are fetched on each tap, and the
        // chosen status's id is sent.
        showProgress();
        Subscription s = apiService.getStatus(ApiParams.getStatusParams())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        SelectStatusDialog dialog = new SelectStatusDialog(this);
                        dialog.setData(response.getData());
                        dialog.setOnStatusSelectedListener(status ->
                                modify(null, null, null, null, null, null, status.getId(), null, null,
                                        () -> mTvStatus.setType(status.getTitle())));
                        dialog.show();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }

    public void onCarInfoClicked() {
        showProgress();
        // Brands with their models are fetched on each tap. Picking a model sends the brand and
        // model ids together, and the row shows "brand model" through join.
        Subscription s = apiService.getCarModelBrand(ApiParams.getCarModelBrandParams())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        SelectCarDialog dialog = new SelectCarDialog(this);
                        dialog.setData(response.getData());
                        dialog.setOnModelSelectedListener((brand, model) ->
                                modify(null, null, null, null, null, null, null, brand.getId(), model.getId(),
                                        () -> mTvCarInfo.setText(join(brand.getTitle(), model.getTitle()))));
                        dialog.show();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }
}
