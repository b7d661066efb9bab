/*
 * Shows a user's questions as a three-column grid of square images that pages in 20 items at a
 * time from one of three server lists. The list comes from the fragment arguments: the liked list,
 * the collected list, or one user's space. newInstance packs userId and type into arguments,
 * onCreate reads them back, and onRefresh picks the request. Both request methods share one reply
 * handler shape. It appends to the inherited mDataList, refreshes mAdapter and advances mPage,
 * which is shared paging state. QuestionHolder binds each image and opens the item's details on
 * click.
 */
package com.dalnovex.greendog.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseRecyclerViewFragment;
import com.dalnovex.greendog.model.QuestionListModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.pullrecycler.ILayoutManager;
import com.dalnovex.greendog.pullrecycler.MyGridLayoutManager;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscription;

/**
 * 动态问题列表
 */

public class QuestionListFragment extends BaseRecyclerViewFragment<QuestionListModel.QuestionBean> {
    /**
     * Argument key for the user whose space is listed; it is only present when newInstance gets a
     * non-empty userId.
     */
    private static final String
            USER_ID_KEY = "user_id_key";
    /**
     * Gap in pixels between grid cells. getViewHolder subtracts two of these gaps (4 px) from the
     * screen width before splitting it into three columns.
     */
    private static final int SPACE_WIDTH = 2;

    /**
     * List type from the arguments; it stays -1 when newInstance got a negative type, so onRefresh
     * falls through to the userId check.
     */
    private int mType = -1;
    /**
     * Next 1-based page to request. onRefresh resets it on pull to refresh, and the reply handlers
     * advance it.
     */
    private int mPage = 1;

    private int mScreenWidth;
    private String userId;
    /**
     * Holds only the most recently received page; the full list is the inherited mDataList.
     */
    private List<QuestionListModel.QuestionBean> questionBeanList;

    /**
     * An empty userId and a negative type are both left out of the bundle, so onCreate keeps its
     * defaults (null userId, mType -1).
     */
    public static Fragment newInstance(String userId,int type) {
        Fragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        if (!(TextUtils.isEmpty(userId))) {
            bundle.putString(USER_ID_KEY, userId);
        }
        if (type >= 0) {
            bundle.putInt(Constant.LIST_TYPE_KEY, type);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here so getViewHolder can size cells without measuring the parent.
        mScreenWidth = DeviceUtil.getScreenWidth(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(USER_ID_KEY)) {
                userId = bundle.getString(USER_ID_KEY);
            }
            if (bundle.containsKey(Constant.LIST_TYPE_KEY)) {
                mType = bundle.getInt(Constant.LIST_TYPE_KEY, -1);
            }
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Makes three equal square cells with two 2 px gaps between them. For example, a 1080 px
        // wide screen gives (1080 - 4) / 3 = 358 px per side, and 3 × 358 + 4 = 1078 px fits in
        // the row.
        int viewWidth = (mScreenWidth - 4) / 3;
        ImageView imageView = new ImageView(getContext());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(viewWidth,
                viewWidth);
        imageView.setLayoutParams(layoutParams);
        // The viewType handed in becomes the placeholder background colour shown until GlideUtil
        // fills the image.
        imageView.setBackgroundColor(viewType);
        return new QuestionHolder(imageView);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets follow the adapter position, not the child index, so the column stays
                // right after scrolling. A child with no adapter position gives -1, and since -1 %
                // 3 is -1 in Java, it matches no case and gets no offsets.
                int index = parent.getChildAdapterPosition(view);
                // The first two columns get a right gap and the last column does not, so the gaps
                // total the 4 px subtracted in getViewHolder. Every cell gets a bottom gap.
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
    public void onRefresh(int action) {
        // A pull to refresh drops loaded items and restarts at page 1. Any other action appends
        // the next page to the current list.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            mPage = 1;
        }
        // Type 1 lists the questions the current user liked. Any other type, including the default
        // -1, lists the questions of the given userId, or the ones the user collected when no
        // userId is given (as ExperienceFragment does for experiences).
        if (mType == Constant.LIST_TYPE_LIKE) {
            reqMyQuestionList(apiService.getMyLikeQuestion(ApiParams.getMyLikeQuetionsParams(Preference.getUserId(), Preference.getUserToken(), String.valueOf(mPage),"20")));
        } else if (TextUtils.isEmpty(userId)) {
            reqMyQuestionList(apiService.getMyCollectQuestion(ApiParams.getMyCollectQuetionsParams(Preference.getUserId(), Preference.getUserToken(), String.valueOf(mPage), "20")));
        } else {
            reqUserQuestionListInfo();
        }
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        // Three columns, which matches the % 3 column test in getItemDecoration and the width
        // split in getViewHolder.
        return new MyGridLayoutManager(getContext(), 3);
    }

    @Override
    protected int getItemType(int position) {
        // Produces a new pseudo-random int seeded from the thread's CPU time. getViewHolder then
        // uses it as the cell's background colour.
        return Math.abs(new Random(SystemClock.currentThreadTimeMillis()).nextInt());
    }

    private void reqUserQuestionListInfo() {
        // Requests page mPage with 20 items per page, authenticated as the logged-in user, for the
        // space of userId.
        Subscription s = apiService.getSpaceQuestionList(ApiParams.getSpaceQuestionListParams(Preference.getUserId(), Preference.getUserToken(), userId, String.valueOf(mPage), "20"))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    // The progress view and refresh indicator are stopped before the result is
                    // checked, so they end whatever the outcome.
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            mPullRecycler.showEmptyView(false);
                            questionBeanList = response.getData();

                            mDataList.addAll(questionBeanList);
                            mAdapter.notifyDataSetChanged();
                            mPullRecycler.onRefreshCompleted();
                            // mPage only advances after a non-empty page is appended, so a failed or
                            // empty reply retries the same page.
                            mPage++;
                            // Load more stays on while pages remain. For example, with page_count
                            // 3, mPage becomes 4 after page 3 and load more is turned off.
                            if (mPage > response.getPageinfo().getPage_count()) {
                                mPullRecycler.enableLoadMore(false);
                            } else {
                                mPullRecycler.enableLoadMore(true);
                            }
                        } else {
                            // Shown only when the server reports success with no items, including
                            // on a load-more page.
                            mPullRecycler.showEmptyView(true);
                        }
                    } else {
                        // On a server-side failure, mPage and the load-more state are left as they
                        // were.
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    NetworkError.showException(getActivity(), throwable);
                });
        addSubscription(s);
    }

    /**
     * Takes the already built request so the liked and collected endpoints share one handler. Any
     * Observable of a QuestionListModel subtype fits. Its paging and empty-list handling mirror
     * reqUserQuestionListInfo.
     */
    private void reqMyQuestionList(Observable<? extends QuestionListModel> request){
        Subscription s = request
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            mPullRecycler.showEmptyView(false);
                            questionBeanList = response.getData();

                            mDataList.addAll(questionBeanList);
                            mAdapter.notifyDataSetChanged();
                            mPullRecycler.onRefreshCompleted();
                            // Advances only after a non-empty page is appended. When mPage passes
                            // page_count, load more is switched off.
                            mPage++;
                            if (mPage > response.getPageinfo().getPage_count()) {
                                mPullRecycler.enableLoadMore(false);
                            } else {
                                mPullRecycler.enableLoadMore(true);
                            }
                        } else {
                            mPullRecycler.showEmptyView(true);
                        }
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    NetworkError.showException(getActivity(), throwable);
                });
        addSubscription(s);
    }

    /**
     * The item view is the ImageView itself, created in getViewHolder, so no layout inflation or
     * lookup is needed.
     */
    class QuestionHolder extends BaseViewHolder {
        ImageView iv;

        public QuestionHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView;
        }

        @Override
        public void onBindViewHolder(int position) {
            QuestionListModel.QuestionBean item = mDataList.get(position);
            // Loads the item's filename into the cell through GlideUtil.
            GlideUtil.load(getContext(), item.getFilename()).into(iv);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Only logged-in users reach the details screen. The size check guards against a
            // position that is no longer in mDataList after a refresh cleared it.
            if (Preference.checkLogin(activity)) {
                if (mDataList != null && mDataList.size() > position) {
                    DogFoodDetailsActivity.open(getContext(), mDataList.get(position).getId());
                }
            }
        }
    }
}
