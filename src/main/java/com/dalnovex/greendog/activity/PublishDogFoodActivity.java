/*
 * Lets the user compose a new picture post, or edit an existing one, with text, a grid of
 * pictures, free-typed tags and hot topics picked from a server list. Create mode starts from
 * picked local media, and edit mode starts from a serialized detail bean whose pictures are
 * remote. mInitPicPathList holds the starting pictures, and mPicPathList is what the grid shows:
 * the starting pictures plus the latest album and crop pick. The done menu item validates the
 * input and uploads any local files. It then sends a create or edit request carrying the picture
 * ids, tags and selected topic ids.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.bumptech.glide.Glide;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.model.QuestionActionModel;
import com.dalnovex.greendog.model.QuestionDetailModel;
import com.dalnovex.greendog.model.QuestionTopicsModel;
import com.dalnovex.greendog.model.UploadPicModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.TagUtil;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.util.upload.ImageUploadError;
import com.dalnovex.greendog.util.upload.ImageUploadUtil;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.album.Album;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class PublishDogFoodActivity extends BaseAppCompatActivity {

    /**
     * Mode flags, passed through Constant.EXTRA_TYPE. mType decides which request publish sends
     * and whether onCreate reads media beans or an existing detail bean.
     */
    private static final int TYPE_CREATE = 221;
    private static final int TYPE_EDIT = 222;
    private int mType = TYPE_CREATE;
    /**
     * Origin of a PicturesPath. Local entries are files that must be uploaded first; remote
     * entries already carry a server picture id in thumb_id.
     */
    private static final int TYPE_PATH_LOACL = 333;
    private static final int TYPE_PATH_REMOTE = 334;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.et_story)
    EditText mContentEt;

    @BindView(R.id.ed_tag)
    EditText mTagEdit;

    @BindView(R.id.id_flowlayout)
    TagFlowLayout mTagLayout;

    @BindView(R.id.id_flowlayout_select)
    TagFlowLayout mSelectFlowLayout;

    protected PicAdapter mAdapter;

    /**
     * Pictures the screen started with, minus any the user closed. Each new album pick is appended
     * to a copy of this list, and the picker's limit is nine minus its size.
     */
    protected List<PicturesPath> mInitPicPathList = new ArrayList<>();
    /**
     * Backing list of the picture grid and source of both the upload files and the remote ids in
     * publish.
     */
    protected List<PicturesPath> mPicPathList = new ArrayList<>();
    /**
     * Tags typed by the user or split from the edited data. They are sent as they are, and
     * duplicates are kept.
     */
    ArrayList<String> mEditTagList = new ArrayList<>();
    /**
     * Kept so publish can map the positions selected in mTagLayout back to topic ids.
     */
    List<QuestionTopicsModel.DataBean> mHotTopicList;
    /**
     * Set only in edit mode; it supplies the question id and the fallback thumb_id.
     */
    private QuestionDetailModel.QuestionDetailBean mEditData;
    /**
     * Raw paths from the last album result. They are passed back to the album as its checked list,
     * so earlier picks show as selected.
     */
    ArrayList<String> mImageList;

    /**
     * Starts create mode with the picked media, copied into an ArrayList because the Bundle needs
     * one.
     */
    public static void open(Context context, List<MediaBean> mediaBeanList) {
        Intent starter = new Intent(context, PublishDogFoodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Constant.EXTRA_INPUT_BEANS, new ArrayList<>(mediaBeanList));
        bundle.putInt(Constant.EXTRA_TYPE, TYPE_CREATE);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Starts edit mode; the detail bean travels as a Serializable extra.
     */
    public static void open(Context context, QuestionDetailModel.QuestionDetailBean data) {
        Intent starter = new Intent(context, PublishDogFoodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.EXTRA_DATA, data);
        bundle.putInt(Constant.EXTRA_TYPE, TYPE_EDIT);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dog_food);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing type extra falls back to create mode.
        mType = getIntent().getIntExtra(Constant.EXTRA_TYPE, TYPE_CREATE);
        if (mType == TYPE_CREATE) {
            List<MediaBean> mediaBeanList = getIntent().getParcelableArrayListExtra(Constant.EXTRA_INPUT_BEANS);
            // A cropped bean supplies its crop path in place of the original, so the cropped file
            // is shown and uploaded.
            for (MediaBean mediaBean : mediaBeanList) {
                String filePath = mediaBean.getOriginalPath();
                if (mediaBean instanceof ImageCropBean) {
                    ImageCropBean imageCropBean = (ImageCropBean) mediaBean;
                    filePath = imageCropBean.getCropPath();
                }
                mInitPicPathList.add(new PicturesPath(filePath, 0, TYPE_PATH_LOACL));
            }
        } else {
            // Edit mode: each existing picture becomes a remote entry whose numeric id is later
            // sent back as a kept picture.
            mEditData = (QuestionDetailModel.QuestionDetailBean) getIntent().getSerializableExtra(Constant.EXTRA_DATA);
            List<QuestionDetailModel.QuestionDetailBean.PicturesBean> pics = mEditData.getPictures();
            for (QuestionDetailModel.QuestionDetailBean.PicturesBean pic : pics) {
                String path = pic.getFilename();
                int pId = 0;
                try {
                    pId = Integer.valueOf(pic.getId());
                } catch (NumberFormatException e) {
                    // non-numeric id: keep 0
                }

                mInitPicPathList.add(new PicturesPath(path, pId, TYPE_PATH_REMOTE));
            }
            // Fills the content and tag views from the edited data. Views are already bound by
            // ButterKnife at this point.
            updateViews();
        }


        // The grid works on a copy, so mInitPicPathList stays the base when a later pick replaces
        // the new pictures.
        mPicPathList.addAll(mInitPicPathList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // Sized before the adapter is set, because the grid height depends only on the list size.
        setRecyclerViewHeight();
        mAdapter = new PicAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        initEditViews();
        getHotTopic();
    }

    /**
     * Gives the grid a fixed height that fits every row, with room for the trailing add cell.
     */
    private void setRecyclerViewHeight() {
        int size = mPicPathList.size();
        // One extra cell is counted for the add button. For 4 pictures that is ceil(5 / 3) = 2
        // rows, and for 5 pictures ceil(6 / 3) = 2 rows.
        int line = (int) Math.ceil((size + 1) / 3f);
        // Cell side is a third of the screen width less 24dp. With 1080px at density 3 that gives
        // (1080 - 72) / 3 = 336px, so two rows are 672px tall.
        int width = (int) (DeviceUtil.getScreenWidth(mActivity) - (24 * DeviceUtil.getScreenDensity(mActivity)));
        int cellHeight = width / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, line * cellHeight);
        mRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu_done, menu);
        return true;
    }

    /**
     * Only the done item is handled; every item still reaches the superclass, so the home-up arrow
     * keeps its base handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_crop:
                uploadImage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits the comma-joined tags of the edited data, so "a,b" becomes two chips, and shows them.
     * Nothing is shown when the tag string is empty.
     */
    private void updateViews() {
        if (mEditData != null) {
            mContentEt.setText(mEditData.getContent());

            String tags = mEditData.getTags();
            if (!TextUtils.isEmpty(tags)) {
                String[] tagss = tags.split(",");
                for (int i = 0; i < tagss.length; i++) {
                    mEditTagList.add(tagss[i]);
                }
                updateEditTagLayout();
            }
        }
    }

    private void initEditViews() {
        mTagEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME done action commits a tag. Empty text adds nothing, but the chip
                // layout is rebuilt and the field cleared either way.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String tag = mTagEdit.getText().toString();
                    if (!TextUtils.isEmpty(tag)) {
                        mEditTagList.add(tag);
                    }
                    updateEditTagLayout();
                    mTagEdit.setText("");
                }
                // Returning false leaves the action to the default handling of the editor.
                return false;
            }
        });
    }

    /**
     * Rebuilds the chip row from mEditTagList on every change. It is hidden when the list is empty
     * and shown otherwise.
     */
    private void updateEditTagLayout() {
        if (mEditTagList.isEmpty()) {
            mSelectFlowLayout.setVisibility(View.GONE);
        } else {
            mSelectFlowLayout.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is bound each time, so chip positions always match the current list
        // indexes used by the remove menu.
        mSelectFlowLayout.removeAllViews();
        mSelectFlowLayout.setAdapter(new TagAdapter<String>(mEditTagList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                return TagUtil.buildLabel(tag);
            }


        });
        mSelectFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                showRemoveActionMenus(view, position);
                return true;
            }
        });
    }

    /**
     * Shows a one-item popup over a chip; choosing it removes the tag at that position and redraws
     * the chips.
     */
    private void showRemoveActionMenus(View view, final int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        // The string resource id doubles as the menu item id, which is the value the click handler
        // checks.
        popupMenu.getMenu().add(0, R.string.Remove, 0, R.string.Remove);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemID = item.getItemId();
                if (R.string.Remove == itemID) {
                    mEditTagList.remove(position);
                    updateEditTagLayout();
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Binds the hot-topic chips. Selection is read later in publish through
     * mTagLayout.getSelectedList.
     */
    private void fillAutoSpacingLayout(List<QuestionTopicsModel.DataBean> list) {
        mHotTopicList = list;

        mTagLayout.setAdapter(new TagAdapter<QuestionTopicsModel.DataBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, QuestionTopicsModel.DataBean dataBean) {
                return TagUtil.buildLabel(dataBean.getTitle());
            }


        });
    }

    /**
     * Loads the hot topics for the current user and shows them as selectable chips. A failure that
     * needs a new login opens LoginActivity; other failures show the server message or the network
     * error.
     */
    private void getHotTopic() {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getHotTopicParams(uid, user_token);
        Subscription s = apiService.getHotTopic(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<QuestionTopicsModel>() {
                    @Override
                    public void call(QuestionTopicsModel model) {
                        dismissProgress();
                        if (model.isSuccess()) {
                            fillAutoSpacingLayout(model.getData());
                        } else {
                            if (model.needRelogin()) {
                                LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(mActivity, throwable);
                    }
                });
        // The progress dialog is shown after the subscribe call; both result callbacks dismiss it.
        showProgress();
        addSubscription(s);
    }

    /**
     * Entry point of the done action. Empty content or an empty picture list stops it with a
     * toast, before any network call.
     */
    private void uploadImage() {

        if (TextUtils.isEmpty(mContentEt.getText().toString())) {
            showToast("发布内容不能为空");
            return;
        }

        if (mPicPathList.isEmpty()) {
            showToast("没有上传图片");
            return;
        }

        // Only local entries whose files still exist are uploaded. Remote entries need no upload,
        // and a missing local file is skipped without notice.
        List<File> imageList = new ArrayList<>();
        for (PicturesPath path : mPicPathList) {
            File file = new File(path.path);
            if (path.pathType == TYPE_PATH_LOACL && file.exists()) {
                imageList.add(file);
            }
        }

        // With nothing to upload, as in an edit that keeps only remote pictures, publish is called
        // directly with no upload results.
        if (imageList.isEmpty()) {
            publish(null);
        } else {
            uploadImageList(imageList);
        }
    }

    /**
     * Uploads the files with the user's credentials. A non-empty result list is passed to publish;
     * an empty one shows a failure toast, and an error goes to ImageUploadError.
     */
    private void uploadImageList(List<File> imageList) {
        showProgress("正在上传图片...");
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();

        Subscription s = ImageUploadUtil.upload(uid, user_token, imageList)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(uploadPicModelList -> {
                    dismissProgress();
                    if (uploadPicModelList != null && uploadPicModelList.size() > 0) {
                        Log.d("-------->", "-------->uploadImageList: " + uploadPicModelList.size());
                        publish(uploadPicModelList);
                    } else {
                        dismissProgress();
                        showToast("上传详情图片失败");
                    }
                }, throwable -> {
                    Log.e(TAG, "uploadImage: ", throwable);
                    dismissProgress();
                    ImageUploadError.showException(PublishDogFoodActivity.this, throwable);
                });
        addSubscription(s);
    }

    /**
     * Builds the picture id list and topic ids, then sends either the create or the edit request
     * depending on mType.
     */
    private void publish(List<UploadPicModel> picList) {
        List<String> pictures = new ArrayList<>();
        String thumb_id;
        // Ids of newly uploaded images come first and the ids of kept remote pictures are appended
        // after them. The first uploaded id becomes thumb_id. With no uploads, the first picture
        // of the data being edited is used instead; a new post then has no picture id at all.
        if (picList != null) {
            for (UploadPicModel item : picList) {
                pictures.add(String.valueOf(item.getData().getThumb_id()));
            }
            thumb_id = String.valueOf(picList.get(0).getData().getThumb_id());
        } else {
            thumb_id = mEditData != null ? mEditData.getPictures().get(0).getId() : null;
        }
        for (PicturesPath path : mPicPathList) {
            if(path.pathType==TYPE_PATH_REMOTE){
                pictures.add(String.valueOf(path.thumb_id));
            }
        }

        // Each selected chip position indexes mHotTopicList, so that list must be the one the chip
        // adapter was built from.
        List<String> topic_id = new ArrayList<>();
        Set<Integer> selectPosSet = mTagLayout.getSelectedList();
        for (Integer pos : selectPosSet) {
            QuestionTopicsModel.DataBean bean = mHotTopicList.get(pos);
            topic_id.add(bean.getId());
        }
        // With no picture id at all no request is sent and no message is shown. For example, a new
        // post whose local files all vanished ends here.
        if (!pictures.isEmpty()) {
            showProgress("正在发布狗粮...");
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            String content = mContentEt.getText().toString();
            if (mType == TYPE_CREATE) {
                Map<String, String> params = ApiParams.getPostQuestionParams(uid, user_token, content, content, thumb_id, pictures, mEditTagList, topic_id);
                Subscription s = apiService.postQuestion(params)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(response -> {
                            dismissProgress();
                            if (response.isSuccess()) {
                                Log.i("-------->", "-------->publish: " + response.getQuestion_id());
                                showToast("发布成功");
                                finish();
                            } else {
                                showToast(response.getErrmsg());
                            }
                        }, throwable -> {
                            Log.e(TAG, "publish: ", throwable);
                            dismissProgress();
                            NetworkError.showException(PublishDogFoodActivity.this, throwable);
                        });
                addSubscription(s);

            } else {
                // Edit request: it carries the question id of mEditData, and thumb_id is passed
                // through String.valueOf, so a null id becomes the text "null".
                Map<String, String> params = ApiParams.getEditQuestionParams(uid, user_token, String.valueOf(mEditData.getId()), content, content, String.valueOf(thumb_id), pictures, mEditTagList, topic_id);
                Subscription s = apiService.editQuestion(params)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(response -> {
                            dismissProgress();
                            if (response.isSuccess()) {
                                Log.i("-------->", "-------->publish: " + response.getQuestion_id());
                                showToast("修改成功");
                                // On a successful edit, an ACTION_EDIT_DOG_FOOD_SUCCESS event is
                                // posted on the default EventBus before the screen finishes.
                                EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_EDIT_DOG_FOOD_SUCCESS));
                                finish();
                            } else {
                                showToast(response.getErrmsg());
                            }
                        }, throwable -> {
                            Log.e(TAG, "publish: ", throwable);
                            dismissProgress();
                            NetworkError.showException(PublishDogFoodActivity.this, throwable);
                        });
                addSubscription(s);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Picking takes two steps. The album result is wrapped into MediaBeans and passed to
        // PhotosActivity, and its result becomes the new selection.
        if (requestCode == Constant.REQUEST_GALLERY_CODE) {
            if (resultCode == RESULT_OK) {
                // Raw paths are kept in mImageList, so the next album launch shows them as
                // checked.
                mImageList = Album.parseResult(data);

                ArrayList<MediaBean> mediaResultList = new ArrayList<>();
                for (String path : mImageList) {
                    MediaBean bean = new MediaBean();
                    bean.setOriginalPath(path);
                    mediaResultList.add(bean);
                }

                Intent intent = new Intent(mActivity, PhotosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(Constant.EXTRA_INPUT_BEANS, mediaResultList);
                intent.putExtras(bundle);
                startActivityForResult(intent, Constant.REQUEST_CROP_PICTURES_CODE);

            }
        } else if (requestCode == Constant.REQUEST_CROP_PICTURES_CODE) {
            if (resultCode == RESULT_OK) {
                // PhotosActivity returns the final beans; cropped ones carry a crop path that is
                // preferred below.
                List<MediaBean> mediaBeanList = data.getParcelableArrayListExtra(Constant.EXTRA_INPUT_BEANS);

                // Resetting to the starting pictures replaces the previous pick, not adds to it,
                // which keeps the total within the nine-picture limit.
                mPicPathList.clear();
                mPicPathList.addAll(mInitPicPathList);

                for (MediaBean mediaBean : mediaBeanList) {
                    String filePath = mediaBean.getOriginalPath();
                    if (mediaBean instanceof ImageCropBean) {
                        ImageCropBean imageCropBean = (ImageCropBean) mediaBean;
                        filePath = imageCropBean.getCropPath();
                    }
                    mPicPathList.add(new PicturesPath(filePath, 0, TYPE_PATH_LOACL));
                }

                // The list size changed, so the grid is redrawn and resized.
                mAdapter.notifyDataSetChanged();
                setRecyclerViewHeight();
            }
        }
    }

    /**
     * Grid adapter over mPicPathList with one trailing add cell.
     */
    public class PicAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context mContext;

        public PicAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_dog_food_photo_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            // The extra count is the add cell; an empty list still shows one add button.
            return mPicPathList.size() + 1;
        }

        class ViewHolder extends BaseViewHolder {
            ImageView mPic;

            ImageView mCloseIv;

            public ViewHolder(View itemView) {
                super(itemView);
                mPic = (ImageView) itemView.findViewById(R.id.iv_pic);
                mCloseIv = (ImageView) itemView.findViewById(R.id.iv_close);
            }

            @Override
            public void onBindViewHolder(final int position) {
                // Positions at or past the list end are the add cell, which launches the album and
                // hides the close icon.
                if (position >= mPicPathList.size()) {
                    //补齐的位置
                    mPic.setImageResource(R.drawable.ic_updatephoto);

                    mPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The limit is nine minus the starting pictures. An edit with 3 remote
                            // pictures allows 6 new ones, because each pick replaces the earlier
                            // new ones.
                            Album.album(mActivity)
                                    .requestCode(Constant.REQUEST_GALLERY_CODE)
                                    .toolBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                                    .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                                    .navigationBarColor(ContextCompat.getColor(mActivity, R.color.colorAccent))
                                    .title("选择图片")
                                    .selectCount(9 - mInitPicPathList.size())
                                    .columnCount(3)
                                    .camera(true)
                                    .checkedList(mImageList).start();
                        }
                    });

                    mCloseIv.setVisibility(View.GONE);
                } else {
                    mCloseIv.setVisibility(View.VISIBLE);
                    // Clears the album listener left by a recycled add cell, so a picture cell
                    // does not open the album.
                    mPic.setOnClickListener(null);
                    PicturesPath path = mPicPathList.get(position);
                    // Remote entries load through GlideUtil; local entries load the file path with
                    // Glide directly.
                    if(path.pathType == TYPE_PATH_REMOTE){
                        GlideUtil.loadInto(mPic,path.path);
                    }else{
                        Glide.with(mContext).load(path.path).into(mPic);
                    }

                    mCloseIv.setTag(position);
                    // The captured position stays valid because notifyDataSetChanged rebinds every
                    // cell after each removal.
                    mCloseIv.setOnClickListener(view -> {
                        PicturesPath removedPath = mPicPathList.get(position);
                        mPicPathList.remove(removedPath);
                        // Removing from the starting list too means a later album pick, which
                        // rebuilds from that list, does not bring the picture back.
                        mInitPicPathList.remove(removedPath);
                        // Dropping the path from mImageList keeps it from showing as checked the
                        // next time the album opens.
                        if (mImageList != null && !mImageList.isEmpty()) {
                            mImageList.remove(removedPath.path);
                        }
                        mAdapter.notifyDataSetChanged();
                        setRecyclerViewHeight();
                    });
                }

            }

            @Override
            public void onItemClick(View view, int position) {

            }
        }
    }

    /**
     * One grid entry: a file path or URL, its origin type and, for remote pictures, the server id
     * that publish sends back.
     */
    class PicturesPath {

        /**
         * Server picture id for remote entries, from a parsed id or 0 when the id is not numeric;
         * local entries always hold 0.
         */
        int thumb_id;
        String path;
        int pathType;

        public PicturesPath(String path, int thumb_id, int pathType) {
            this.path = path;
            this.pathType = pathType;
            this.thumb_id = thumb_id;
        }
    }
}
