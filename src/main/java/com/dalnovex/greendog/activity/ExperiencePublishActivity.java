/*
 * Lets a user compose a new car ownership experience or edit an existing one, then uploads its
 * images and submits it to the server. onCreate picks the mode from the intent: new mode restores
 * a saved draft through initCache and initData, and edit mode fills the fields from the passed
 * detail bean in initEditMode. Picker and editor screens report back through onActivityResult,
 * which updates the shared fields coverImage, coverId, photoList, carInfoModel, buyReason and
 * carDefect. Publishing runs checkData, then uploadCover, uploadPhotoList, uploadImageList and
 * rebuildPhotoListData as needed, and finally publish, each step starting the next from its
 * success callback. onDestroy stores an unpublished new entry as a draft.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.rayboot.widget.ratioview.RatioImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.ExperiencePublishPhotoAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.ExperienceChangedEvent;
import com.dalnovex.greendog.model.ExperienceActionModel;
import com.dalnovex.greendog.model.ExperienceCarInfoModel;
import com.dalnovex.greendog.model.ExperienceDetailModel;
import com.dalnovex.greendog.model.ExperiencePublishModel;
import com.dalnovex.greendog.model.PhotoBean;
import com.dalnovex.greendog.model.UploadPicModel;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.util.upload.ImageUploadError;
import com.dalnovex.greendog.util.upload.ImageUploadUtil;
import com.yanzhenjie.album.Album;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class ExperiencePublishActivity extends BaseAppCompatActivity {
    /**
     * Request codes handed to the album picker and the editor activities; onActivityResult
     * switches on them to decide which field the returned data fills.
     */
    private static final int REQUEST_SELECT_COVER = 1001;
    private static final int REQUEST_CROP_COVER = 1002;
    private static final int REQUEST_SELECT_PHOTOS = 1003;
    private static final int REQUEST_CROP_PHOTOS = 1004;
    private static final int REQUEST_EDIT_CAR_INFO = 1005;
    private static final int REQUEST_EDIT_BUY_REASON = 1006;
    private static final int REQUEST_EDIT_CAR_DEFECT = 1007;

    /**
     * Upper bound on photos, used both as the adapter's limit and to work out how many more the
     * picker may select.
     */
    private static final int PHOTOS_MAX_COUNT = 15;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_cover)
    RatioImageView ivCover;
    @BindView(R.id.tv_cover_tip)
    TextView tvCoverTip;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_buy_reason)
    TextView tvBuyReason;
    @BindView(R.id.tv_car_defect)
    TextView tvCarDefect;

    private ExperiencePublishPhotoAdapter photoAdapter;
    /**
     * Holds server photos and newly picked local files together; setupPhotoAdapter hands it back
     * to the adapter after every change.
     */
    private ArrayList<PhotoBean> photoList = new ArrayList<>(PHOTOS_MAX_COUNT);

    /**
     * Filled from the intent in new mode or from the detail bean in edit mode, and sent with
     * publish.
     */
    private String selectedBrandId;
    private String selectedModelId;

    /**
     * Draft holder, set only in new mode; a successful post sets it to null so onDestroy has
     * nothing to save.
     */
    private ExperiencePublishModel publishModel;

    /**
     * coverImage is the absolute path of a locally picked cover; coverId is the server id of an
     * uploaded cover, with -1 meaning none yet.
     */
    private String coverImage;
    private int coverId = -1;
    private ExperienceCarInfoModel carInfoModel;
    private String buyReason;
    private String carDefect;

    /**
     * editMode picks the edit endpoint over the post endpoint and turns off draft saving;
     * experienceId is sent as the record id only when editing.
     */
    private boolean editMode;
    private int experienceId;
    private ExperienceDetailModel.ExperienceDetailBean experienceDetail;

    /**
     * Starts new mode with a brand and model chosen by the caller; the ids are stored as given.
     */
    public static void open(Context context, String selectedBrandId, String selectedModelId) {
        Intent intent = new Intent(context, ExperiencePublishActivity.class);
        intent.putExtra("selected_brand_id", selectedBrandId);
        intent.putExtra("selected_model_id", selectedModelId);
        context.startActivity(intent);
    }

    /**
     * Starts edit mode; the bean travels as a Serializable extra and onCreate reads it back.
     */
    public static void open(Context context, ExperienceDetailModel.ExperienceDetailBean experienceDetail) {
        Intent intent = new Intent(context, ExperiencePublishActivity.class);
        intent.putExtra("edit_mode", true);
        intent.putExtra("experience_detail", experienceDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_publish);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The mode comes from the "edit_mode" extra and defaults to new when it is absent.
        editMode = getIntent().getBooleanExtra("edit_mode", false);
        if (editMode) {
            getSupportActionBar().setTitle(R.string.edit_experience);
            experienceDetail = (ExperienceDetailModel.ExperienceDetailBean) getIntent().getSerializableExtra("experience_detail");
            initEditMode(experienceDetail);
        } else {
            getSupportActionBar().setTitle(R.string.publish_experience);
            selectedBrandId = getIntent().getStringExtra("selected_brand_id");
            selectedModelId = getIntent().getStringExtra("selected_model_id");
            initCache();
        }

    }

    /**
     * Uses the cached draft when one exists and lets initData restore the views from it; otherwise
     * a fresh model is made and only the empty adapter is set up.
     */
    private void initCache() {
        publishModel = Preference.getPublishExperienceCache();
        if (publishModel == null) {
            publishModel = new ExperiencePublishModel();
            setupPhotoAdapter();
        } else {
            initData();
        }
        // Set after either branch, so the brand and model from the intent replace any ids kept in
        // an older draft.
        publishModel.setCarBrandId(selectedBrandId);
        publishModel.setCarModelId(selectedModelId);
    }

    /**
     * Restores views from the draft; showCover skips a saved path whose file no longer exists, so
     * checkData then asks for a cover again.
     */
    private void initData() {
        showCover(publishModel.getCoverPath());
        if (publishModel.getPhotoList() != null) {
            photoList.clear();
            photoList.addAll(publishModel.getPhotoList());
        }
        setupPhotoAdapter();
        carInfoModel = publishModel.getCarInfoModel();
        // The car info row shows only when there is a model to summarize.
        tvCarInfo.setVisibility(carInfoModel != null ? View.VISIBLE : View.GONE);
        buyReason = publishModel.getBuyReason();
        carDefect = publishModel.getCarDefect();
        if (!TextUtils.isEmpty(buyReason)) {
            tvBuyReason.setText(buyReason);
        }
        if (!TextUtils.isEmpty(carDefect)) {
            tvCarDefect.setText(carDefect);
        }
    }

    /**
     * Fills all fields from the bean; the cover is shown from the bean's remote image while
     * coverImage stays unset and coverId keeps the server cover, which lets publishing skip the
     * cover upload. Car info is rebuilt field by field from the bean's flat values.
     */
    private void initEditMode(ExperienceDetailModel.ExperienceDetailBean experienceDetail) {
        experienceId = experienceDetail.getId();
        selectedBrandId = experienceDetail.getBrand_id();
        selectedModelId = experienceDetail.getModel_id();
        coverId = experienceDetail.getCoverId();
        GlideUtil.load(this, experienceDetail.getRectangle()).centerCrop().into(ivCover);
        if (experienceDetail.getPhotos() != null) {
            photoList.clear();
            photoList.addAll(experienceDetail.getPhotos());
        }
        setupPhotoAdapter();
        carInfoModel = new ExperienceCarInfoModel();
        carInfoModel.setBuyDate(experienceDetail.getLifttime());
        carInfoModel.setBuyProvince(experienceDetail.getLift_province_id(), experienceDetail.getLift_province_title());
        carInfoModel.setBuyCity(experienceDetail.getLift_city_id(), experienceDetail.getLift_city_title());
        carInfoModel.setCarPrice(experienceDetail.getPriceFloat());
        carInfoModel.setDriveHabit(experienceDetail.getUser_driving_id(), experienceDetail.getUser_driving_title());
        carInfoModel.setMileage(experienceDetail.getMileageFloat());
        carInfoModel.setMaintain(experienceDetail.getMaintainInt());
        carInfoModel.setRepair(experienceDetail.getRepairInt());
        // carInfoModel was just created, so this always makes the row visible.
        tvCarInfo.setVisibility(carInfoModel != null ? View.VISIBLE : View.GONE);
        buyReason = experienceDetail.getContent();
        carDefect = experienceDetail.getIssue();
        if (!TextUtils.isEmpty(buyReason)) {
            tvBuyReason.setText(buyReason);
        }
        if (!TextUtils.isEmpty(carDefect)) {
            tvCarDefect.setText(carDefect);
        }
    }

    /**
     * The first call creates the adapter with a horizontal layout manager and transparent spacing
     * dividers; later calls hand the current list back and refresh every row.
     */
    private void setupPhotoAdapter() {
        if (photoAdapter == null) {
            photoAdapter = new ExperiencePublishPhotoAdapter(this, photoList, PHOTOS_MAX_COUNT);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                    .colorResId(android.R.color.transparent)
                    .sizeResId(R.dimen.view_space_small)
                    .build());
            recyclerView.setAdapter(photoAdapter);
        } else {
            photoAdapter.setListData(photoList);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_publish:
                if (checkData()) {
                    // In edit mode with a server cover (coverId > 0) the cover upload is skipped;
                    // picking a new file sets coverId to -1 in showCover, so the new file goes
                    // through uploadCover instead.
                    if (editMode && coverId > 0) {
                        uploadPhotoList();
                    } else {
                        uploadCover(new File(coverImage));
                    }
                }
                break;
        }
        // Other items, such as the home-up button, go on to the base handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the album picker for one image with the camera allowed; the result comes back under
     * REQUEST_SELECT_COVER.
     */
    public void clickCover(View v) {
        Album.album(this)
                .requestCode(REQUEST_SELECT_COVER)
                .toolBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(mActivity, R.color.colorAccent))
                .title("选择封面")
                .selectCount(1)
                .columnCount(3)
                .camera(true)
                .start();
    }

    /**
     * Reopens the picker with the local photos already checked, since updatePhotoList replaces all
     * local entries with whatever the picker returns. Server photos count against the limit: with
     * 15 allowed and 5 photos of which 2 are local, selectCount is 15 - (5 - 2) = 12, which
     * includes the 2 checked ones.
     */
    public void clickAddImage(View v) {
        ArrayList<String> photoSelectedList = new ArrayList<>(PHOTOS_MAX_COUNT);
        if (photoList != null && photoList.size() > 0) {
            for (PhotoBean photoBean : photoList) {
                if (photoBean.isLocalImage()) {
                    photoSelectedList.add(photoBean.getLocalPath());
                }
            }
        }
        Album.album(this)
                .requestCode(REQUEST_SELECT_PHOTOS)
                .toolBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(mActivity, R.color.colorAccent))
                .title("选择图片")
                .selectCount(PHOTOS_MAX_COUNT - (photoList.size() - photoSelectedList.size()))
                .columnCount(3)
                .camera(true)
                .checkedList(photoSelectedList)
                .start();
    }

    /**
     * Reads the PhotoBean stored in the view's tag under R.string.tag_obj; contains and remove
     * find it by the bean's equals, and only the first match is removed.
     */
    public void clickDeleteImage(View v) {
        if (v.getTag(R.string.tag_obj) != null && v.getTag(R.string.tag_obj) instanceof PhotoBean) {
            PhotoBean item = (PhotoBean) v.getTag(R.string.tag_obj);
            if (photoList != null && photoList.contains(item)) {
                photoList.remove(item);
                setupPhotoAdapter();
            }
        }
    }

    /**
     * Opens the car info editor with the current model; the edited model returns under
     * REQUEST_EDIT_CAR_INFO.
     */
    public void clickCarInfo(View v) {
        ExperienceCarInfoActivity.open4Result(this, carInfoModel, REQUEST_EDIT_CAR_INFO);
    }

    /**
     * Opens the shared text editor with the current reason and a hint; the text returns under
     * REQUEST_EDIT_BUY_REASON.
     */
    public void clickBuyReason(View v) {
        TextEditorActivity.open4Result(this, getString(R.string.buy_reason), buyReason, getString(R.string.buy_reason_input_hint), REQUEST_EDIT_BUY_REASON);
    }

    /**
     * Same editor for the defect text, returning under REQUEST_EDIT_CAR_DEFECT.
     */
    public void clickCarDefect(View v) {
        TextEditorActivity.open4Result(this, getString(R.string.car_defect), carDefect, getString(R.string.car_defect_input_hint), REQUEST_EDIT_CAR_DEFECT);
    }

    /**
     * Takes the path only if the file exists; setting coverId to -1 makes the new file replace any
     * server cover on publish.
     */
    private void showCover(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                coverImage = imageFile.getAbsolutePath();
                coverId = -1;
                Glide.with(this).load(imageFile).centerCrop().into(ivCover);
            }
        }
    }

    /**
     * Checks in a fixed order and shows a toast for the first missing item only. A cover counts as
     * present when coverId is 0 or more or coverImage is non-empty; after that come at least one
     * photo, car info, buy reason and defect text.
     */
    private boolean checkData() {
        if (coverId < 0 && TextUtils.isEmpty(coverImage)) {
            showToast("请选择一张体验封面");
        } else if (photoList == null || photoList.size() == 0) {
            showToast("请上传至少一张汽车实拍图");
        } else if (carInfoModel == null) {
            showToast("请添加车辆信息");
        } else if (TextUtils.isEmpty(buyReason)) {
            showToast("请填写购车理由");
        } else if (TextUtils.isEmpty(carDefect)) {
            showToast("请填写吐槽缺点");
        } else {
            return true;
        }
        return false;
    }

    /**
     * On success stores the returned thumb id as coverId and goes on to uploadPhotoList. Without
     * data, a relogin response opens the login screen and any other shows the server message;
     * thrown errors go to ImageUploadError. The subscription is registered with addSubscription.
     */
    private void uploadCover(File coverImage) {
        showProgress("正在上传封面...");
        Subscription s = ImageUploadUtil.upload(Preference.getUserId(), Preference.getUserToken(), coverImage)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(model -> {
                    dismissProgress();
                    if (model.getData() != null) {
                        coverId = model.getData().getThumb_id();
                        Log.d("-------->", "-------->uploadCover: " + model.getData().getFilename());
                        uploadPhotoList();
                    } else {
                        if (model.needRelogin()) {
                            LoginActivity.open(this, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, "uploadCover: ", throwable);
                    dismissProgress();
                    ImageUploadError.showException(this, throwable);
                });
        addSubscription(s);
    }

    /**
     * Collects the local photo files in list order; the first missing file stops the whole publish
     * with a toast that names it.
     */
    private void uploadPhotoList() {
        List<File> imageList = new ArrayList<>();
        for (PhotoBean photoBean : photoList) {
            if (!photoBean.isLocalImage()) {
                continue;
            }
            File file = new File(photoBean.getLocalPath());
            if (file.exists()) {
                imageList.add(file);
            } else {
                showToast(file.getName() + "未找到");
                return;
            }
        }
        // With local files they are uploaded first; with none, publishing goes on straight away
        // using the ids the photos already hold.
        if (imageList.size() > 0) {
            uploadImageList(imageList);
        } else {
            publish(getPhotoIdList(photoList));
        }
    }

    /**
     * A null or empty result list shows a failure toast and stops, leaving the photo ids
     * unchanged.
     */
    private void uploadImageList(List<File> imageList) {
        showProgress("正在上传图片...");
        Subscription s = ImageUploadUtil.upload(Preference.getUserId(), Preference.getUserToken(), imageList)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(modelList -> {
                    dismissProgress();
                    if (modelList != null && modelList.size() > 0) {
                        Log.d("-------->", "-------->uploadImageList: " + modelList.size());
                        rebuildPhotoListData(modelList);
                    } else {
                        showToast("上传图片失败");
                    }
                }, throwable -> {
                    Log.e(TAG, "uploadImage: ", throwable);
                    dismissProgress();
                    ImageUploadError.showException(this, throwable);
                });
        addSubscription(s);
    }

    /**
     * Gives the uploaded ids to local photos in list order, so it relies on results coming back in
     * the order of imageList, which was built from photoList in the same order. Example: [server
     * A, local B, local C] with results [x, y] gives B the thumb id of x and C that of y. If fewer
     * results arrive than there are local photos, the rest keep their old id.
     */
    private void rebuildPhotoListData(List<UploadPicModel> uploadedImageList) {
        int j = 0;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).isLocalImage()) {
                if (j < uploadedImageList.size()) {
                    photoList.get(i).setId(String.valueOf(uploadedImageList.get(j).getData().getThumb_id()));
                    j++;
                }
            }
        }
        publish(getPhotoIdList(photoList));
    }

    /**
     * Returns null, not an empty list, for a null or empty input; otherwise one id per bean in
     * list order.
     */
    private List<String> getPhotoIdList(ArrayList<PhotoBean> photoList) {
        List<String> list = null;
        if (photoList != null && photoList.size() > 0) {
            list = new ArrayList<>(photoList.size());
            for (PhotoBean photoBean : photoList) {
                list.add(photoBean.getId());
            }
        }
        return list;
    }

    /**
     * The experience id goes in only in edit mode and is null otherwise; the car info is flattened
     * into strings, and coverId is sent as text.
     */
    private void publish(List<String> photoIds) {
        Log.d("-------->", "-------->photoIds: " + photoIds.size());
        showProgress("正在发布体验...");
        Map<String, String> params = ApiParams.getPostExperianceParams(
                Preference.getUserId(),
                Preference.getUserToken(),
                editMode ? String.valueOf(experienceId) : null,
                selectedBrandId,
                selectedModelId,
                carInfoModel.getBuyDate(),
                carInfoModel.getBuyProvince().getId(),
                carInfoModel.getBuyCity().getId(),
                String.valueOf(carInfoModel.getCarPrice()),
                carInfoModel.getDriveHabit().getId(),
                String.valueOf(carInfoModel.getMileage()),
                String.valueOf(carInfoModel.getMaintain()),
                String.valueOf(carInfoModel.getRepair()),
                "",
                buyReason,
                carDefect,
                String.valueOf(coverId),
                photoIds);
        Subscription s;
        // Editing posts a TYPE_UPDATED event and finishes; a failed response opens the login
        // screen when a relogin is needed, otherwise shows the server message.
        if (editMode) {
            s = apiService.editExperience(params)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(response -> {
                        dismissProgress();
                        if (response.isSuccess()) {
                            Log.d("-------->", "-------->publish: " + response.getEvaluate_id());
                            showToast("编辑成功");
                            EventBus.getDefault().post(new ExperienceChangedEvent(ExperienceChangedEvent.TYPE_UPDATED));
                            finish();
                        } else {
                            if (response.needRelogin()) {
                                LoginActivity.open(this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(response.getErrmsg());
                            }
                        }
                    }, throwable -> {
                        Log.e(TAG, "publish: ", throwable);
                        dismissProgress();
                        NetworkError.showException(this, throwable);
                    });
        } else {
            // Posting a new entry sends a TYPE_ADDED event and clears the draft; network errors in
            // both branches go to NetworkError.
            s = apiService.postExperience(params)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(response -> {
                        dismissProgress();
                        if (response.isSuccess()) {
                            Log.d("-------->", "-------->publish: " + response.getEvaluate_id());
                            showToast("提交成功，等待审核通过");
                            EventBus.getDefault().post(new ExperienceChangedEvent(ExperienceChangedEvent.TYPE_ADDED));
                            // Clearing both the field and the stored cache stops onDestroy from
                            // writing the finished entry back as a draft.
                            publishModel = null;
                            Preference.setPublishExperienceCache(null);
                            finish();
                        } else {
                            if (response.needRelogin()) {
                                LoginActivity.open(this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(response.getErrmsg());
                            }
                        }
                    }, throwable -> {
                        Log.e(TAG, "publish: ", throwable);
                        dismissProgress();
                        NetworkError.showException(this, throwable);
                    });
        }
        addSubscription(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or missing data leaves every field with its old value.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SELECT_COVER:
                    List<String> selectedCover = Album.parseResult(data);
                    if (selectedCover.size() > 0) {
                        showCover(selectedCover.get(0));
                    }
                    break;
                case REQUEST_SELECT_PHOTOS:
                    updatePhotoList(Album.parseResult(data));
                    break;
                case REQUEST_EDIT_CAR_INFO:
                    // A null extra hides the row and makes checkData ask for car info again.
                    carInfoModel = (ExperienceCarInfoModel) data.getSerializableExtra(ExperienceCarInfoActivity.EXTRA_DATA);
                    tvCarInfo.setVisibility(carInfoModel != null ? View.VISIBLE : View.GONE);
                    break;
                case REQUEST_EDIT_BUY_REASON:
                    // The returned text is stored even when empty, and checkData then rejects it.
                    buyReason = data.getStringExtra(Constant.EXTRA_DATA);
                    tvBuyReason.setText(buyReason);
                    break;
                case REQUEST_EDIT_CAR_DEFECT:
                    carDefect = data.getStringExtra(Constant.EXTRA_DATA);
                    tvCarDefect.setText(carDefect);
                    break;
            }
        }
    }

    /**
     * Drops every local photo, keeping server photos in their order, then appends each non-empty
     * selected path as a new local bean. Because the picker opens with the local photos checked,
     * unchecking one there removes it here.
     */
    private void updatePhotoList(ArrayList<String> selectedList) {
        if (photoList != null && photoList.size() > 0) {
            List<PhotoBean> localImages = new ArrayList<>(photoList.size());
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isLocalImage()) {
                    localImages.add(photoList.get(i));
                }
            }
            photoList.removeAll(localImages);
        }
        if (selectedList.size() > 0) {
            for (String path : selectedList) {
                if (!TextUtils.isEmpty(path)) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setLocalPath(path);
                    photoList.add(photoBean);
                }
            }
        }
        setupPhotoAdapter();
    }

    /**
     * Only new experiences that were not published are saved as a draft; edits are never
     * cached. An unset cover is stored as an empty string. Local photo paths are saved and
     * restored by initData on the next open.
     */
    @Override
    protected void onDestroy() {
        // onDestroy also runs when the activity is recreated, for example on rotation, and the
        // recreated activity reads this draft back through initCache.
        if (!editMode && publishModel != null) {
            publishModel.setCoverPath(!TextUtils.isEmpty(coverImage) ? coverImage : "");
            publishModel.setPhotoList(photoList);
            publishModel.setCarInfoModel(carInfoModel);
            publishModel.setBuyReason(buyReason);
            publishModel.setCarDefect(carDefect);
            Preference.setPublishExperienceCache(publishModel);
        }
        super.onDestroy();
    }

}
