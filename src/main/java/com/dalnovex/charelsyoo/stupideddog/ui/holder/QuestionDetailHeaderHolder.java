/*
 * Binds a QuestionDetailModel into the header row of a question's detail screen. setData sizes the
 * picture strip to the screen width, draws the author, title and content, and shows a hint when
 * there are no answers. The follow and like buttons each capture their current state in a click
 * listener. After a successful request they call their own setter again with the new state, which
 * redraws the label and replaces the listener. _handler carries the network results back to the
 * thread that built the holder.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.PictureModel;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionDetailModel;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.dalnovex.charelsyoo.stupideddog.ui.control.QuestionDetailPicturesView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QuestionDetailHeaderHolder extends RecyclerView.ViewHolder {
    private QuestionDetailPicturesView PictureIv;
    private CircleImageView AvatorIv;
    private TextView FollowTv;
    private TextView NameTv;
    private TextView UserinfoTv;
    private TextView TitleTv;
    private TextView ContentTv;
    private TextView LikeTv;
    private TextView ReportTv;
    private TextView NoCommentTv;

    private Handler _handler = new Handler();


    public QuestionDetailHeaderHolder(View itemView) {
        super(itemView);
        PictureIv = (QuestionDetailPicturesView) itemView.findViewById(R.id.holder_question_detail_picture_iv);
        AvatorIv = (CircleImageView) itemView.findViewById(R.id.holder_question_detail_avator_iv);
        FollowTv = (TextView) itemView.findViewById(R.id.holder_question_detail_follow_tv);
        NameTv = (TextView) itemView.findViewById(R.id.holder_question_detail_name_tv);
        UserinfoTv = (TextView) itemView.findViewById(R.id.holder_question_detail_userinfo_tv);
        TitleTv = (TextView) itemView.findViewById(R.id.holder_question_detail_title_tv);
        ContentTv = (TextView) itemView.findViewById(R.id.holder_question_detail_content_tv);
        LikeTv = (TextView) itemView.findViewById(R.id.holder_question_detail_like_tv);
        ReportTv = (TextView) itemView.findViewById(R.id.holder_question_detail_report_tv);
        NoCommentTv = (TextView) itemView.findViewById(R.id.holder_question_detail_no_comment);
    }

    /**
     * The first picture sizes the view, and its width must be non-zero; with no pictures the view
     * gets no height.
     */
    public void setData(final QuestionDetailModel model) {
        // File names are gathered here, but they are handed to the view only after it has been
        // sized.
        ArrayList<String> urlList = new ArrayList<>();
        for (PictureModel m :
                model.pictures) {
            urlList.add(m.fileName);
        }
        PictureIv.setPictureList(model.pictures);
        PictureModel m = model.pictures.isEmpty() ? null : model.pictures.get(0);
        // If the context is not an Activity, the width stays 0, so the picture view gets both
        // width and height 0.
        int screenWidth = 0;
        if (PictureIv.getContext() instanceof Activity) {
            screenWidth = StupidedDogApplication.getInstance().getWidth((Activity) PictureIv.getContext());
        }
        // Size the picture view to the screen width, keeping the first picture's aspect ratio
        ViewGroup.LayoutParams params = PictureIv.getLayoutParams();
        params.width = screenWidth;
        // The height keeps the first picture's aspect ratio. An 800x600 picture on a 1080-wide
        // screen gives 600*1080/800 = 810.
        params.height = m == null ? 0 : (int) ((float) (m.height * screenWidth) / m.width);
        PictureIv.setLayoutParams(params);
        PictureIv.invalidate();
        PictureIv.setUrlList(urlList);

        String avatarUrl = model.avatar;
        if (AvatorIv.getTag() == null || !AvatorIv.getTag().equals(avatarUrl)) {
            ImageLoader.getInstance().cancelDisplayTask(AvatorIv);
            ImageLoader.getInstance()
                    .displayImage(avatarUrl, AvatorIv, StupidedDogApplication.getInstance().commonOptions);
            AvatorIv.setTag(avatarUrl);
        }
        AvatorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startWithId(v.getContext(), model.user_id);
            }
        });
        NameTv.setText(model.nickname);
        // Shows the city and brand joined by a comma, for example "A,B".
        UserinfoTv.setText(model.city_title + "," + model.brand_title);
        if_follow(model.if_follow, model.user_id);
        setLike(model.like_total, model.id);
        TitleTv.setText(model.title);
        ContentTv.setText(model.content);
        // The hint depends only on this model's commentList. An empty list shows it and any
        // answers hide it.
        if (model.commentList.size() == 0) {
            NoCommentTv.setVisibility(View.VISIBLE);
        } else {
            NoCommentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only the value 1 counts as followed, and any other value shows the follow label. A tap on a
     * followed user sends followDel, otherwise followAdd, and success rebinds with the opposite
     * state. Failure keeps the old state and only shows the message.
     */
    private void if_follow(final int if_follow, final long user_id) {
        FollowTv.setText(if_follow == 1 ? "已关注" : "关注");
        FollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (if_follow != 1) {
                    NetWorkUtils.followAdd(user_id, new DoubleCallback<Boolean, String>() {
                        @Override
                        public void callback(final Boolean success, final String message) {
                            _handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    StupidedDogApplication.getInstance().shortToast(message);
                                    if (success) {
                                        if_follow(1, user_id);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    NetWorkUtils.followDel(user_id, new DoubleCallback<Boolean, String>() {
                        @Override
                        public void callback(final Boolean success, final String message) {
                            _handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    StupidedDogApplication.getInstance().shortToast(message);
                                    if (success) {
                                        if_follow(0, user_id);
                                    }
                                }
                            });
                        }
                    });
                }


            }
        });

    }

    /**
     * Here the count text itself takes the tap, not a wrapping layout. Each successful like
     * rebinds with like_count + 1, so repeated successes keep adding one.
     */
    private void setLike(final int like_count, final long question_id) {
        LikeTv.setText("" + like_count);
        LikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkUtils.questionQuestionLike(question_id, new DoubleCallback<Boolean, String>() {
                    @Override
                    public void callback(final Boolean success, final String message) {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                StupidedDogApplication.getInstance().shortToast(message);
                                if (success) {
                                    setLike(like_count + 1, question_id);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
