/*
 * Shows a list of comments, each with avatar, name, time, counts, content and an optional nested
 * list of replies, plus an optional footer row for opening all comments. Praise, reply and footer
 * taps go to an onViewClickAction listener set by the caller, while avatar and row taps open the
 * user or single-comment screen directly. The show and enable flags are read during binding, so
 * they must be set before the list is refreshed. setDatas and setCommentsCount do not refresh the
 * list themselves.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.OneCommentActivity;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.model.CommentModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.TimeUtil;
import com.dalnovex.greendog.widget.ReplyContentTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public onViewClickAction mListener;
    protected static final int VIEW_TYPE_LIST = 100;
    protected static final int VIEW_TYPE_FOOTER = 101;
    private List<CommentModel> mDatas = new ArrayList<>();
    private Context mContext;
    private String mCommentCount = "0";
    protected boolean isFooterShown = false;
    protected boolean isReplyShown = true;
    protected boolean isItemClickEnable = true;
    protected boolean isDividerShow = true;
    /**
     * Comment type passed on to the reply adapters and to the single-comment screen; the
     * constructor overwrites this default.
     */
    private int mType = Constant.TYPE_COMMENT_QUESTION;

    public CommentsAdapter(Context context,int type) {
        this.mContext = context;
        mType = type;
    }

    public void setType(int type){
        mType = type;
    }

    public void setListener(onViewClickAction listener) {
        mListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // 底部增加一个评论数量的显示
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_footer_item, null, false);
            holder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_item, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    public void setDatas(List<CommentModel> datas) {
        mDatas = datas;
    }

    /**
     * Because setDatas keeps the caller's list itself, clearing here empties that same list too.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setCommentsCount(String count) {
        mCommentCount = count;
    }

    public void showFooterView(boolean shown) {
        isFooterShown = shown;
    }

    public void showReplyView(boolean shown) {
        isReplyShown = shown;
    }

    /**
     * One switch drives both the row tap and the divider: turning taps off also hides every row's
     * divider.
     */
    public void setItemClickEnable(boolean shown) {
        isItemClickEnable = shown;
        isDividerShow = shown;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the comments, so with 3 comments and the footer shown the
        // count is 4.
        return mDatas.size() + (isFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the footer. With 3 comments and the footer on, position 3
        // is the footer and positions 0 to 2 are comments.
        return (isFooterShown && position == getItemCount() - 1) ? VIEW_TYPE_FOOTER : VIEW_TYPE_LIST;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_avatar)
        RoundedImageView mAvatarIv;

        @BindView(R.id.tv_name)
        TextView mUserNameTv;

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        @BindView(R.id.tv_reply_count)
        TextView mReplyCountTv;

        @BindView(R.id.tv_praise_count)
        TextView mPraiseCountTv;

        @BindView(R.id.tv_comments_content)
        ReplyContentTextView mContentTv;

        @BindView(R.id.item_comments_recyclerView)
        RecyclerView mReplyComment;

        @BindView(R.id.iv_praise)
        ImageView mPraiseIv;

        @BindView(R.id.view_divider)
        View mDivider;

        @BindView(R.id.tv_reply_action)
        TextView mReplyActionTv;

        private Context mContext;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
        }

        @Override
        public void onBindViewHolder(int position) {
            CommentModel bean = mDatas.get(position);

            // While replies are shown, the nested reply list is rebuilt on every bind; otherwise
            // it is only hidden.
            if (isReplyShown) {
                mReplyComment.setVisibility(View.VISIBLE);
                initReplyCommentsLayout(position);
            } else {
                mReplyComment.setVisibility(View.GONE);
            }

            if (isDividerShow) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }

            // A null field clears its view, so a recycled row keeps nothing of the earlier row.
            GlideUtil.loadAvatarInto(mAvatarIv, bean.getAvatar());
            // navigateToUserDetail reads this user id back from the avatar's tag to open the
            // profile.
            mAvatarIv.setTag(bean.getUser_id());

            mUserNameTv.setText(bean.getNickname());
            mTimeTv.setText(bean.getPostdate() != null ? TimeUtil.formatDateForSecond(bean.getPostdate()) : "");
            // A missing or "0" reply total shows nothing; any other total gets the count suffix,
            // so "5" shows as 5条.
            mReplyCountTv.setText((bean.getComment_total() == null || bean.getComment_total().equals("0") ? "" : (bean.getComment_total() + "条")));
            if (bean.getLike_total() == null || bean.getLike_total().equals("0")) {
                mPraiseCountTv.setText("");
            } else {
                mPraiseCountTv.setText(bean.getLike_total());
            }
            mPraiseIv.setSelected(bean.getIf_like() != 0);
            // The position tag lets the praise tap find this row's comment in mDatas.
            mPraiseIv.setTag(position);

            // The comment id and nickname go under two tag keys, so onReplyClick can read them
            // without the bean.
            mReplyActionTv.setTag(R.id.tag_key_1, bean.getId());
            mReplyActionTv.setTag(R.id.tag_key_2, bean.getNickname());

            mContentTv.setText(bean.getParent_nickname(), bean.getContent() != null ? bean.getContent() : "");
        }

        @Override
        public void onItemClick(View view, int position) {
            if (isItemClickEnable) {
                OneCommentActivity.open(mContext, mDatas.get(position).getId(), mType);
            }
        }

        private void initReplyCommentsLayout(int position) {
            // Each bind makes a new layout manager and a new ReplyCommentsAdapter fed with this
            // comment's reply list, so a recycled row shows this comment's replies and not the
            // previous one's.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mReplyComment.setLayoutManager(linearLayoutManager);
            ReplyCommentsAdapter adapter = new ReplyCommentsAdapter(mDatas.get(position).getId(), mType);
            adapter.setDatas(mDatas.get(position).getCommentlist());
            mReplyComment.setAdapter(adapter);
        }

        //赞
        @OnClick(R.id.iv_praise)
        public void onPraiseClick() {
            CommentModel bean = mDatas.get((int) mPraiseIv.getTag());
            // The shown count is parsed back from the label; an empty label, which stands for
            // zero, fails to parse and leaves count at 0.
            int count = 0;
            try {
                count = Integer.valueOf(mPraiseCountTv.getText().toString());
            } catch (NumberFormatException e) {
                // doNothing
            }
            // Example: an unselected icon with an empty label gives count 1 and label "1"; a
            // selected icon with label "3" gives 2.
            if (mPraiseIv.isSelected()) {
                count--;
            } else {
                count++;
            }
            if ("0".equals(String.valueOf(count))) {
                mPraiseCountTv.setText("");
            } else {
                mPraiseCountTv.setText(String.valueOf(count));
            }
            // The listener is called before the icon is flipped and gets the new state: true when
            // this tap adds a like.
            if (mListener != null)
                mListener.onPraise(!mPraiseIv.isSelected(), bean.getId());
            mPraiseIv.setSelected(!mPraiseIv.isSelected());
            // The bean is updated to match the flipped icon and the new count, so a later rebind
            // of this row shows the same state.
            bean.setIf_like(!mPraiseIv.isSelected() ? 0 : 1);
            bean.setLike_total(String.valueOf(count));
        }

        //回复
        @OnClick(R.id.tv_reply_action)
        public void onReplyClick() {
            // Both tags were set at bind time; a reply started here has no parent id, so null is
            // passed.
            String commentId = (String) mReplyActionTv.getTag(R.id.tag_key_1);
            String replyName = (String) mReplyActionTv.getTag(R.id.tag_key_2);
            if (mListener != null)
                mListener.onReplyComment(replyName, commentId, null);
        }

        //回复人 点击头像跳转
        @OnClick(R.id.iv_avatar)
        public void navigateToUserDetail(View view) {
            String userId = (String) view.getTag();
            UserDetailActivity.open(mContext, userId);
        }
    }

    class FooterViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_comments_count)
        TextView mCommentCountTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Fills the count from setCommentsCount into the footer's format string; the count
            // stays "0" until it is set.
            mCommentCountTv.setText(String.format(mContext.getString(R.string.check_all_comments), mCommentCount));
        }

        @Override
        public void onItemClick(View view, int position) {
            if (mListener != null) {
                mListener.navigatorToAllComment();
            }
        }
    }

    /**
     * Callbacks the hosting screen implements: reply to a comment by nickname and id, toggle a
     * like, and open the full comment list.
     */
    public interface onViewClickAction {
        void onReplyComment(String receiverNickname, String commentId, String parentId);

        void onPraise(boolean isPraised, String commentId);

        void navigatorToAllComment();
    }
}
