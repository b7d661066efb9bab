/*
 * Collects what a reward exchange needs (an Alipay account, a name, up to three identity images
 * and a positive exchange count from the fragment arguments) and submits it in two steps. Text
 * values come from one shared string input dialog. Images come from the Album picker, whose result
 * replaces urlList and refreshes the grid adapter. On commit, checkInput gates the flow and the
 * chosen paths are uploaded with ImageUploadUtil. Only a non-empty upload result leads to
 * sendRequest, which passes the returned file names to exchangeReward and closes the activity on
 * success. urlList is shared state read by the adapter, the validator and the upload step.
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
import com.dalnovex.greendog.dialog.NumberInputDialog;
import com.dalnovex.greendog.dialog.StringInputDialog;
import com.dalnovex.greendog.model.UploadPicModel;
import com.dalnovex.greendog.model.base.BaseResponse;
import com.dalnovex.greendog.pullrecycler.MyGridLayoutManager;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.util.upload.ImageUploadError;
import com.dalnovex.greendog.util.upload.ImageUploadUtil;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ExchangeFragment extends BaseFragment {
    /**
     * Argument key for the int exchange count; without it mExchangeNumber stays 0 and checkInput
     * refuses to submit.
     */
    public static final String EXCHANGE_NUMBER_KEY = "exchange_number_key";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_exchange_number)
    TextView tvExchangeNumber;//兑换数量
    @BindView(R.id.tv_alipay_account)
    TextView tvAlipayAccount;//支付宝账户
    @BindView(R.id.tv_name)
    TextView tvName;//姓名
    @BindView(R.id.idImage_recyclerView)
    RecyclerView recyclerView;

    /**
     * One dialog instance serves both the account row and the name row; each click handler swaps
     * in its own listener before showing it.
     */
    private StringInputDialog mStringInputDialog;
    private static final int SPACE_WIDTH = 2;//间隔的像素
    /**
     * Side length in pixels of every square grid tile, computed in onViewCreated before the
     * adapter can create any holder.
     */
    private int mViewWidth;

    private int mExchangeNumber = 0; //兑换数量
    private String mAlipayAccount;//alipay账户
    private String mName;//姓名
    /**
     * Local paths of the chosen images; null until onViewCreated, which getItemCount tolerates by
     * showing a single add tile.
     */
    private ArrayList<String> urlList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        urlList = new ArrayList<>();
        mToolbar.setTitle(R.string.exchange);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //适配图片展示，先测量宽度
        int screenWidth = DeviceUtil.getScreenWidth(getActivity());
        // The cast assumes the RecyclerView sits in a LinearLayout; its horizontal margins are
        // subtracted so that three tiles and the two gaps fit the screen width.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Example: a 1080 px screen with 16 px margins on each side gives (1080 - 4 - 32) / 3 =
        // 348 px per tile; integer division drops any remainder.
        mViewWidth = (screenWidth - 2 * SPACE_WIDTH - llp.leftMargin-llp.rightMargin) / 3;
        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(getItemDecoration());
        recyclerView.setAdapter(new ImageAdapter());
        Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey(EXCHANGE_NUMBER_KEY)) {
            mExchangeNumber = bundle.getInt(EXCHANGE_NUMBER_KEY);
            // Appending "" turns the int into text, so setText takes a CharSequence instead of
            // treating the number as a string resource id.
            tvExchangeNumber.setText(mExchangeNumber + "");
        }
        mStringInputDialog = new StringInputDialog(getContext());
    }

    /**
     * recyclerView添加ItemDecoration实现图片间的间隔
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                // The column is the adapter position modulo 3, matching the three-span grid:
                // columns 0 and 1 get a right and a bottom gap, column 2 only a bottom gap, so
                // each row has exactly the two horizontal gaps that mViewWidth allows for.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The parsed result of the Album call replaces the whole list.
            case Constant.REQUEST_GALLERY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    urlList = Album.parseResult(data);
                    // The adapter reads urlList directly, so notifying it is enough to show the
                    // new selection and recompute where the add tile goes.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @OnClick(R.id.rl_alipyAccount)
    public void onAlipayAccountClicked() {
        // The listener is replaced on every click, so the entered value goes to whichever row
        // opened the dialog last.
        mStringInputDialog.setOnSelectedListener(new NumberInputDialog.OnSelectedListener() {
            @Override
            public void onSelected(Object value) {
                mAlipayAccount = (String) value;
                tvAlipayAccount.setText((String) value);
            }
        });
        mStringInputDialog.show();
    }

    @OnClick(R.id.rl_name)
    public void onNameClicked() {
        mStringInputDialog.setOnSelectedListener(new NumberInputDialog.OnSelectedListener() {
            @Override
            public void onSelected(Object value) {
                mName = (String) value;
                tvName.setText((String) value);
            }
        });
        mStringInputDialog.show();
    }

    @OnClick(R.id.btn_commit)
    public void onBtnCommitClicked() {
        if (checkInput()) {
            //上传图片
            List<File> filesList = new ArrayList<>();
            // Each selected path becomes a File in selection order, and the whole list goes out in
            // a single upload call.
            for (String str : urlList) {
                File file = new File(str);
                filesList.add(file);
            }
            showProgress("正在上传图片...");
            // Upload work runs on the IO scheduler set by SchedulersCompat; the progress dialog is
            // dismissed in both the success and the error callback.
            Subscription subscription = ImageUploadUtil.upload(Preference.getUserId(), Preference.getUserToken(), filesList)
                    .compose(SchedulersCompat.<List<UploadPicModel>>applyIoSchedulers())
                    .subscribe(new Action1<List<UploadPicModel>>() {
                        @Override
                        public void call(List<UploadPicModel> uploadPicModelList) {
                            dismissProgress();
                            // A null or empty upload result counts as failure, so no exchange
                            // request is sent without at least one uploaded file name.
                            if (null != uploadPicModelList && uploadPicModelList.size() > 0) {
                                Log.d("-------->", "-------->uploadImageList: " + uploadPicModelList.size());
                                sendRequest(uploadPicModelList);
                            } else {
                                showToast("上传详情图片失败");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "uploadImage: ", throwable);
                            dismissProgress();
                            ImageUploadError.showException(getContext(), throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * Second step of submission: maps each upload result to its server file name and sends those
     * names with the account and name to exchangeReward. A successful response finishes the
     * hosting activity. Otherwise the server's errmsg is shown, and transport errors are passed to
     * NetworkError.
     */
    private void sendRequest(List<UploadPicModel> list) {
        showProgress();
        List<String> picIds = new ArrayList<>();
        for (UploadPicModel uploadPicModel : list) {
            picIds.add(uploadPicModel.getData().getFilename());
        }
        Subscription subscription = apiService.exchangeReward(ApiParams.getExchangeParams(
                Preference.getUserId(),
                Preference.getUserToken(),
                mAlipayAccount,
                mName,
                picIds
        )).compose(SchedulersCompat.<BaseResponse>applyIoSchedulers())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        dismissProgress();
                        if (baseResponse.isSuccess()) {
                            //兑换成功
                            getActivity().finish();
                        } else {
                            showToast(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(getContext(), throwable);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 校验输入数据
     */
    private boolean checkInput() {
        // Checks run in a fixed order (account, name, images, exchange count), and only the first
        // failure is reported by toast; true is returned only when every check passes.
        boolean isSuccess = false;
        if (TextUtils.isEmpty(mAlipayAccount))
        {
            showToast(R.string.alipay_account_hint);
        } else if (TextUtils.isEmpty(mName)) {
            showToast(R.string.input_name_hint);
        } else if (null == urlList || urlList.isEmpty()) {
            showToast("请选择身份证明图片！");
        } else if (mExchangeNumber <= 0) {
            showToast("兑换数量需要大于0！");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }


    /**
     * Holds the picture and the remove badge of one tile; the badge is shown only on image tiles.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv, ivClose;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            ivClose = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }


    /**
     * Shows the selected images followed by one add tile while fewer than three are chosen; with
     * three images every tile is an image.
     */
    class ImageAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * The types are only compared in onBindViewHolder; onCreateViewHolder inflates the same
         * layout for both.
         */
        private int TYPE_ADD = 1, TYPE_IMAGE = 2;

        @Override
        public int getItemViewType(int position) {

            // -1 is never returned, since getItemCount only yields 1, 2 or 3.
            int itemViewType = -1;
            switch (getItemCount()) {
                case 1:
                    itemViewType = TYPE_ADD;
                    break;
                case 2:
                    if (position == 0)
                        itemViewType = TYPE_IMAGE;
                    else
                        itemViewType = TYPE_ADD;
                    break;
                case 3:
                    // With three tiles, the last one is an image only when three paths are
                    // selected. Example: two paths give count 3 and the types image, image, add.
                    if (position == 0 || position == 1 || urlList.size() == 3) {
                        itemViewType = TYPE_IMAGE;
                    } else {
                        itemViewType = TYPE_ADD;
                    }
                    break;
            }

            return itemViewType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_recyclerview_idiamge, parent, false);
            GridLayoutManager.LayoutParams rlp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Fixes each tile as a square of mViewWidth pixels, whatever size the layout file
            // declares.
            rlp.width = mViewWidth;
            rlp.height = mViewWidth;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            if (getItemViewType(position) == TYPE_ADD) {
                holder.ivClose.setVisibility(View.GONE);
                holder.iv.setImageResource(R.drawable.ic_updatephoto);
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picker with the current paths pre-checked and a cap of three,
                        // so the result handled in onActivityResult is the complete new selection.
                        Album.album(ExchangeFragment.this)
                                .requestCode(Constant.REQUEST_GALLERY_CODE)
                                .title("选择身份证明")
                                .selectCount(3)
                                .columnCount(3)
                                .camera(true)
                                .checkedList(urlList)
                                .start();
                    }
                });
            } else {
                holder.ivClose.setVisibility(View.VISIBLE);
                holder.ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time; notifyDataSetChanged rebinds every
                        // tile, so each listener gets its shifted position after a removal.
                        urlList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // Disk caching is turned off for these local files.
                Glide.with(getContext())
                        .load(urlList.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv);
            }
        }

        @Override
        public int getItemCount() {
            // Examples: null gives 1 (the add tile only), 0 paths give 1, 2 paths give 3, and 3 or
            // more paths give 3.
            return urlList == null ? 1 : urlList.size() <= 2 ? urlList.size() + 1 : 3;
        }
    }
}
