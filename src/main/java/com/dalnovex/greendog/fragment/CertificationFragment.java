/*
 * Collects a job area, phone number, application reason and up to three identity images, then
 * submits them as a certification request in two network steps. Each of the three text rows opens
 * one shared StringInputDialog, whose listener is replaced on each click so the entered string
 * lands in the matching field and TextView. Images are picked on the Album gallery screen, come
 * back through onActivityResult into mImageList, and are shown by ImageAdapter in a three-column
 * grid that ends with an add tile while fewer than three are chosen. On commit, checkInput
 * validates every field, uploadIDImage sends the files, and reqCertification posts the returned
 * file names with the text values, closing the activity on success.
 */
package com.dalnovex.greendog.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.dialog.StringInputDialog;
import com.dalnovex.greendog.model.UploadPicModel;
import com.dalnovex.greendog.pullrecycler.MyGridLayoutManager;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.TextPatternUtils;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.util.upload.ImageUploadError;
import com.dalnovex.greendog.util.upload.ImageUploadUtil;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CertificationFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_jobArea)
    TextView mTVJobArea;
    @BindView(R.id.tv_phone)
    TextView mTVPhone;
    @BindView(R.id.tv_certificate_reason)
    TextView mTVCertificationReason;

    /**
     * Values entered in the input dialog; checkInput requires each of these three to be non-empty
     * before anything is sent.
     */
    private String mJobArea;
    private String mPhoneNum;
    private String mCertificationReason;
    private String mImagePath;

    private StringInputDialog mStringInputDialog;

    @BindView(R.id.idImage_recyclerView)
    RecyclerView recyclerView;
    /**
     * Paths returned by the gallery picker. The list is null until the first pick, and each new
     * pick replaces the whole list rather than adding to it. ImageAdapter reads it and
     * uploadIDImage sends it.
     */
    ArrayList<String> mImageList;

    /**
     * Gap in pixels placed to the right of and below grid cells; it is also subtracted when sizing
     * the cells.
     */
    private static final int SPACE_WIDTH = 2;
    /**
     * Side length of each square grid tile, set in onViewCreated before the adapter creates any
     * tile.
     */
    private int mViewWidth;
    private int mExchangeNumber = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certification_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setTitle(R.string.certification);
        mToolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
        });
        // One dialog serves all three input rows; only its listener changes between them.
        if (mStringInputDialog == null) {
            mStringInputDialog = new StringInputDialog(getContext());
        }

        int screenWidth = DeviceUtil.getScreenWidth(getActivity());
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Example: a 1080 px screen with 16 px left and right margins gives (1080 - 4 - 32) / 3 =
        // 348 px per tile, leaving room for the two 2 px gaps between the three columns.
        mViewWidth = ((screenWidth - 2 * SPACE_WIDTH) - llp.leftMargin - llp.rightMargin) / 3;

        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(getItemDecoration());
        recyclerView.setAdapter(new ImageAdapter());

    }

    /**
     * Adds a bottom gap under every cell and a right gap after columns 0 and 1 only, so the last
     * column sits flush with the list edge. Position 4, for example, gives 4 % 3 = 1, a middle
     * cell with both gaps.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                switch (index % 3) {
                    case 0:
                    case 1:
                        outRect.bottom = SPACE_WIDTH;
                        outRect.right = SPACE_WIDTH;
                        break;
                    case 2:
                        outRect.bottom = SPACE_WIDTH;
                        break;
                }
            }
        };
    }


    @OnClick(R.id.rl_jobArea)
    public void onJobAreaClicked() {
        // Installing the listener here routes the dialog's result to the job area; the phone and
        // reason rows each install their own before showing the dialog.
        mStringInputDialog.setOnSelectedListener(string -> {
            mJobArea = (String) string;
            mTVJobArea.setText((String) string);
        });
        mStringInputDialog.show();
    }

    @OnClick(R.id.rl_phoneNum)
    public void onPhoneNumClicked() {
        mStringInputDialog.setOnSelectedListener(string -> {
            mPhoneNum = (String) string;
            mTVPhone.setText((String) string);
        });
        mStringInputDialog.show();
    }

    @OnClick(R.id.rl_certificate_reason)
    public void onCertificationReasonClicked() {
        mStringInputDialog.setOnSelectedListener(string -> {
            mCertificationReason = (String) string;
            mTVCertificationReason.setText((String) string);
        });
        mStringInputDialog.show();
    }


    /**
     * Upload starts only after validation passes; the certification request itself is sent from
     * the upload's success callback.
     */
    @OnClick(R.id.btn_commit)
    public void onCommitClicked() {
        if (checkInput()) {
            uploadIDImage(mImageList);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the gallery request code are handled here; other codes go to the
        // superclass. A cancelled pick leaves the current list and grid untouched.
        if (requestCode == Constant.REQUEST_GALLERY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mImageList = Album.parseResult(data);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps each path in a File and uploads them with the stored user id and token. A non-empty
     * result is forwarded to reqCertification; a null or empty one shows an upload-failed toast
     * instead. Both callbacks dismiss the progress indicator first, and the subscription is
     * registered through addSubscription.
     */
    private void uploadIDImage(List<String> filePath) {
        List<File> filesList = new ArrayList<>();
        for (String url : filePath) {
            File file = new File(url);
            filesList.add(file);
        }
        showProgress();
        Subscription s = ImageUploadUtil.upload(Preference.getUserId(), Preference.getUserToken(), filesList)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(uploadPicModelList -> {
                            dismissProgress();
                            if (uploadPicModelList != null && uploadPicModelList.size() > 0) {
                                Log.d("-------->", "-------->uploadImageList: " + uploadPicModelList.size());
                                reqCertification(uploadPicModelList);
                            } else {
                                showToast("上传详情图片失败");
                            }
                        }
                        , throwable -> {
                            Log.e(TAG, "uploadCover: ", throwable);
                            dismissProgress();
                            ImageUploadError.showException(getContext(), throwable);
                        });
        addSubscription(s);
    }


    /**
     * Builds the request from the file name of each upload result plus the job area, phone and
     * reason. A successful response finishes the activity, an unsuccessful one shows the server's
     * errmsg, and a thrown error is shown through NetworkError.
     */
    private void reqCertification(List<UploadPicModel> list) {
        showProgress();
        List<String> picIds = new ArrayList<>();

        for (UploadPicModel model : list) {
            picIds.add(model.getData().getFilename());

        }

        Subscription s = apiService.certificate(ApiParams.getCertificationParams(Preference.getUserId(), Preference.getUserToken(), mJobArea, mPhoneNum, mCertificationReason, picIds))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        getActivity().finish();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(getContext(), throwable);
                });
        addSubscription(s);
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Checks run in order and stop at the first failure, each with its own toast: job area
        // present, phone present, phone format via TextPatternUtils, reason present, then at least
        // one image. Returns true only when all of them pass.
        boolean result = false;

        if (TextUtils.isEmpty(mJobArea)) {
            showToast("请输入从事领域");
        } else if (TextUtils.isEmpty(mPhoneNum)) {
            showToast("请输入手机号码");
        } else if (!TextPatternUtils.checkMobileNum(mPhoneNum)) {
            showToast("请输入正确手机号码");
        } else if (TextUtils.isEmpty(mCertificationReason)) {
            showToast("请输入申请理由");
        } else if (mImageList == null || mImageList.isEmpty()) {
            showToast("请选择身份证明");
        } else {
            result = true;
        }

        return result;
    }


    /**
     * Holds the picture view and the remove button of one grid tile.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivClose;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            ivClose = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }


    /**
     * Shows the chosen images followed by one add tile, with at most three tiles in total.
     */
    class ImageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private int TYPE_ADD = 1;
        private int TYPE_IMAGE = 2;

        @Override
        public int getItemViewType(int position) {
            // Chooses the tile type from the item count. With 1 item it is the add tile; with 2,
            // position 0 is an image and position 1 adds; with 3, positions 0 and 1 are images and
            // position 2 is an image only when three images are chosen. Example: two images give
            // count 3, so position 2 becomes the add tile.
            int viewType = -1;
            switch (getItemCount()) {
                case 1:
                    viewType = TYPE_ADD;
                    break;
                case 2:
                    viewType = position == 0 ? TYPE_IMAGE : TYPE_ADD;
                    break;
                case 3:
                    viewType = position == 0 || position == 1 || mImageList.size() == 3 ? TYPE_IMAGE : TYPE_ADD;
            }
            return viewType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every tile is forced to the square size held in mViewWidth, whatever the layout file
            // sets.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_recyclerview_idiamge, parent, false);

            GridLayoutManager.LayoutParams rlp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            rlp.width = mViewWidth;
            rlp.height = mViewWidth;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The add tile hides the remove button and opens the gallery picker, allowing up to
            // three selections with camera capture and pre-checking the current list; the result
            // arrives through onActivityResult.
            if (getItemViewType(position) == TYPE_ADD) {
                holder.ivClose.setVisibility(View.GONE);
                holder.iv.setImageResource(R.drawable.ic_updatephoto);
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Album.album(CertificationFragment.this)
                                .requestCode(Constant.REQUEST_GALLERY_CODE)
                                .title("选择身份证明")
                                .selectCount(3)
                                .columnCount(3)
                                .camera(true)
                                .checkedList(mImageList)
                                .start();
                    }
                });
            } else {

                // An image tile shows the remove button, which deletes its entry and refreshes the
                // whole grid, so the add tile reappears once fewer than three images remain.
                holder.ivClose.setVisibility(View.VISIBLE);
                holder.ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImageList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // Disk caching is turned off for these locally picked files.
                Glide.with(getContext())
                        .load(mImageList.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv);
            }
        }

        @Override
        public int getItemCount() {
            // Null gives just the add tile; 0 to 2 images give size + 1; three or more give 3.
            // Example: 2 images give 3 tiles with one add tile, 3 images give 3 tiles with none.
            return mImageList == null ? 1 : mImageList.size() <= 2 ? mImageList.size() + 1 : 3;
        }

    }
}
