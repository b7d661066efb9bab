/*
 * Shows the user's messages as a paged pull-to-refresh list whose rows use one of three layouts.
 * getItemType turns each message's numeric ntype into a view type, and that same type picks the
 * layout in getViewHolder and the fields filled in onBindViewHolder. onRefresh resets to page 1 or
 * keeps the page, and requestData appends 20 rows per page to the base class's mDataList, then
 * moves mPage forward. A single view holder class serves all three layouts, so any view whose id
 * is missing from a layout stays null, and binding checks for that.
 */
package com.dalnovex.greendog.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseRecyclerViewFragment;
import com.dalnovex.greendog.model.MessageListModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.pullrecycler.PullRecycler;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.widget.FollowTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscription;

public class NotificationListFragment extends BaseRecyclerViewFragment<MessageListModel.ListBean> {
    /**
     * Number of the next page to request. Pull-to-refresh sets it back to 1, and it goes up only
     * after a non-empty successful page.
     */
    private int mPage = 1;

    /**
     * Row view types. getItemType only ever returns TYPE_OFFICIAL, TYPE_COMMENT or TYPE_ACTION,
     * and those three are the ones getViewHolder inflates a layout for.
     */
    private static final int TYPE_OFFICIAL = 1000;
    private static final int TYPE_LIKE = 1001;
    private static final int TYPE_COMMENT = 1002;
    private static final int TYPE_SHARE = 1003;
    private static final int TYPE_FOLLOW = 1004;
    private static final int TYPE_REWARDS = 1005;
    private static final int TYPE_FAVORITE = 1006;
    private static final int TYPE_ACTION = 1007;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each of the three view types maps to its own layout. The holder then looks up every
        // known id in whichever layout was inflated.
        View view = null;
        switch (viewType) {
            case TYPE_OFFICIAL:
                view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_notification_official, parent, false);
                break;
            case TYPE_COMMENT:
                view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_notification_comment, parent, false);
                break;
            case TYPE_ACTION:
                view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_notification_normal, parent, false);
                break;
            default:
                break;
        }
        return new NotificationListViewHolder(view);
    }

    @Override
    public void onRefresh(int action) {
        // A pull to refresh clears the rows and restarts at page 1. Any other action loads the
        // next page.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            mPage = 1;
        }
        requestData();
    }

    @Override
    protected int getItemType(int position) {
        // Maps the row's ntype text to a view type. The initial TYPE_OFFICIAL is always
        // overwritten by the switch.
        MessageListModel.ListBean item = mDataList.get(position);
        int type = TYPE_OFFICIAL;
        int ntype = 0;
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so ntype
        // stays 0 in those cases and falls to the default branch.
        try {
            ntype = Integer.parseInt(item.getNtype());
        } catch (NumberFormatException e) {//ignore
        }
        // Worked cases: "11" gives TYPE_OFFICIAL; "1", "2", "3", "7", "8", "9" and "10" give
        // TYPE_ACTION; "5", "abc" or null give TYPE_COMMENT.
        switch (ntype) {
            case 1:
                type = TYPE_ACTION;
                break;
            case 11:
                type = TYPE_OFFICIAL;
                break;
            case 2:
                type = TYPE_ACTION;
                break;
            case 3:
                type = TYPE_ACTION;
                break;
            case 7:
                type = TYPE_ACTION;
                break;
            case 8:
                type = TYPE_ACTION;
                break;
            case 9:
                type = TYPE_ACTION;
                break;
            case 10:
                type = TYPE_ACTION;
                break;
            default:
                type = TYPE_COMMENT;
                break;
        }
        return type;
    }

    private void requestData() {
        // Unlike the follow list, this request also sends the user token, along with the page
        // number and a fixed page size of "20".
        Subscription s = apiService.getMessageList(ApiParams.getMessageListParams(Preference.getUserId(),
            Preference.getUserToken(), String.valueOf(mPage), "20"))
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(response -> {
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    if (response.isSuccess()) {
                        if (response.getList() != null
                            && response.getList().size() > 0) {
                            // Appends to the rows already loaded. Only a pull-to-refresh in
                            // onRefresh clears them first.
                            mDataList.addAll(response.getList());
                            mAdapter.notifyDataSetChanged();
                            mPullRecycler.onRefreshCompleted();
                            // For example, after page 2 of 2 loads, mPage becomes 3 and exceeds
                            // page_count, so load-more is switched off.
                            mPage++;
                            if (mPage > response.getPageinfo().getPage_count()) {
                                mPullRecycler.enableLoadMore(false);
                            } else {
                                mPullRecycler.enableLoadMore(true);
                            }
                        } else {
                            // An empty page only shows a toast. mPage and the load-more state stay
                            // as they were.
                            showToast(R.string.no_data);
                        }
                    } else {
                        // A failed reply shows the server's errmsg as a toast and leaves mPage and
                        // the rows unchanged.
                        showToast(response.getErrmsg());
                    }
                },
                throwable -> {
                    // A network error leaves mPage as it was, so the next load-more asks for the
                    // same page again.
                    dismissProgress();
                    mPullRecycler.onRefreshCompleted();
                    NetworkError.showException(getActivity(), throwable);
                });

        addSubscription(s);
    }


    /**
     * One holder class for all three layouts. Each field is null when its id is not in the
     * inflated layout, so every use below is checked first.
     */
    class NotificationListViewHolder extends BaseViewHolder {

        RoundedImageView avatar;
        /**
         * title, subtitle, comment_content and time are filled from the message according to the
         * row type.
         */
        TextView title, subtitle, comment_content, time;
        ImageView image;
        FollowTextView follow;
        ViewSwitcher viewSwitcher;

        public NotificationListViewHolder(View itemView) {
            super(itemView);

            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            comment_content = (TextView) itemView.findViewById(R.id.comment_content);
            time = (TextView) itemView.findViewById(R.id.time);
            image = (ImageView) itemView.findViewById(R.id.image);
            follow = (FollowTextView) itemView.findViewById(R.id.follow);
            viewSwitcher = (ViewSwitcher) itemView.findViewById(R.id.view_switcher);
        }

        @Override
        public void onBindViewHolder(int position) {
            MessageListModel.ListBean item = mDataList.get(position);

            // The avatar is loaded only when there is a URL and the layout has an avatar view;
            // otherwise the view keeps whatever image it had.
            if (!TextUtils.isEmpty(item.getAvatar()) && avatar != null) {
                GlideUtil.load(NotificationListFragment.this.getContext(), item.getAvatar())
                    .into(avatar);
            }

            if (!TextUtils.isEmpty(item.getPostdate()) && time != null) {
                try {
                    long seconds = Long.parseLong(item.getPostdate());
                    // The format uses the device's default locale and time zone, and a new
                    // formatter is built on every bind.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // postdate is in seconds
                    time.setText(format.format(new Date(seconds * 1000)));
                } catch (NumberFormatException e) {//ignore
                }
            }

            // Calls getItemType again for the same position, so the branch always matches the
            // layout that getViewHolder inflated for this row.
            switch (getItemType(position)) {
                // Official rows show only the content as subtitle and set the launcher icon as the
                // avatar.
                case TYPE_OFFICIAL:
                    if (subtitle != null) {
                        subtitle.setText(item.getContent());
                    }
                    if (avatar != null) {
                        avatar.setImageResource(R.drawable.ic_launcher);
                    }
                    break;
                // Comment rows show the sender's nickname, the heading, the message text and a
                // thumbnail.
                case TYPE_COMMENT:
                    if (title != null) {
                        title.setText(item.getNickname());
                    }
                    if (subtitle != null) {
                        subtitle.setText(item.getHeading());
                    }
                    if (comment_content != null) {
                        comment_content.setText(item.getContent());
                    }
                    if (image != null) {
                        GlideUtil.load(NotificationListFragment.this.getContext(), item.getThumb())
                            .into(image);
                    }
                    break;
                case TYPE_ACTION:
                    if (title != null) {
                        title.setText(item.getNickname());
                    }
                    if (subtitle != null) {
                        subtitle.setText(item.getHeading());
                    }
                    // ntype cannot be null here, because TYPE_ACTION is only returned after it
                    // parsed. Only ntype "8" and "9" show child 0 of the switcher, with the follow
                    // state taken from if_follow == 1; other rows hide it.
                    if (viewSwitcher != null
                        && (item.getNtype().equals("8") || item.getNtype().equals("9"))) {
                        viewSwitcher.setVisibility(View.VISIBLE);
                        viewSwitcher.setDisplayedChild(0);
                        follow.setFollowState(item.getIf_follow() == 1);
                    } else if (viewSwitcher != null) {
                        viewSwitcher.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
