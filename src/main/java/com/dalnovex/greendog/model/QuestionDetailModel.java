/*
 * Wraps one post in data: its text, its tags, its counters, the author's profile, the viewer's
 * like, collect and follow flags, and four lists for pictures, answers, best posts and tippers.
 * Besides plain accessors, the bean derives three values from its stored fields: whether the
 * author has a badge, which badge drawable to show, and whether the viewer follows the author.
 * These helpers read the fields each time they are called, so a setter call changes their result
 * at once.
 */
package com.dalnovex.greendog.model;

import android.text.TextUtils;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * One dog-food post (question/detail).
 */
public class QuestionDetailModel extends BaseResponse {

    private QuestionDetailBean data;

    public QuestionDetailBean getData() {
        return data;
    }

    public void setData(QuestionDetailBean data) {
        this.data = data;
    }

    /**
     * tags is a comma list; flags use 1 for yes; original_poster 1 = the post is mine.
     */
    public static class QuestionDetailBean extends BaseObj {

        /**
         * id is an int here, while every other id in this bean and in PicturesBean is text, so one
         * side has to be converted before ids are compared across types.
         */
        private int id;
        private String title;
        private String content;
        private String tags;
        /**
         * The four totals are counts kept as text; parse them before doing arithmetic, and expect
         * parsing to fail on null or non-numeric text.
         */
        private String like_total;
        private String answer_total;
        private String collect_total;
        private String payment_total;
        private String postdate;
        private String user_id;
        private String imuser;
        private String nickname;
        private String avatar;
        /**
         * verified and certification are text flags read by vip() and getVipIconResId(); a value
         * such as " 1" or "01" counts as no, because only an exact match with "1" is checked.
         */
        private String verified;
        private String certification;
        /**
         * These int flags are 0 when never set; only if_follow has a helper, follow(), so if_like
         * and if_collect must be tested directly.
         */
        private int if_like;
        private int if_collect;
        private int if_follow;
        private int original_poster;
        private List<PicturesBean> pictures;
        private List<CommentModel> answerlist;
        /**
         * bestlist reuses the search result's QuestionBean, so each entry has a title, picture
         * size, like data and author, but no content or answer list.
         */
        private List<QuestionSearchModel.QuestionBean> bestlist;
        private List<PaymentlistBean> paymentlist;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getLike_total() {
            return like_total;
        }

        public void setLike_total(String like_total) {
            this.like_total = like_total;
        }

        public String getAnswer_total() {
            return answer_total;
        }

        public void setAnswer_total(String answer_total) {
            this.answer_total = answer_total;
        }

        public String getCollect_total() {
            return collect_total;
        }

        public String getPayment_total() {
            return payment_total;
        }

        public void setPayment_total(String payment_total) {
            this.payment_total = payment_total;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getImuser() {
            return imuser;
        }

        public void setImuser(String imuser) {
            this.imuser = imuser;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getVerified() {
            return verified;
        }

        public void setVerified(String verified) {
            this.verified = verified;
        }

        public String getCertification() {
            return certification;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }

        public int getIf_collect() {
            return if_collect;
        }

        public void setIf_collect(int if_collect) {
            this.if_collect = if_collect;
        }

        public int getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(int if_follow) {
            this.if_follow = if_follow;
        }

        public int getOriginal_poster() {
            return original_poster;
        }

        public void setOriginal_poster(int original_poster) {
            this.original_poster = original_poster;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public void setPictures(List<PicturesBean> pictures) {
            this.pictures = pictures;
        }

        public List<CommentModel> getAnswerlist() {
            return answerlist;
        }

        public void setAnswerlist(List<CommentModel> answerlist) {
            this.answerlist = answerlist;
        }

        public List<QuestionSearchModel.QuestionBean> getBestlist() {
            return bestlist;
        }

        public void setBestlist(List<QuestionSearchModel.QuestionBean> bestlist) {
            this.bestlist = bestlist;
        }

        public List<PaymentlistBean> getPaymentlist() {
            return paymentlist;
        }

        public void setPaymentlist(List<PaymentlistBean> paymentlist) {
            this.paymentlist = paymentlist;
        }

        /**
         * Only the exact text "1" counts; a null flag never grants the badge.
         */
        public boolean vip() {
            // Example: verified null and certification "1" give true; both "0" give false.
            return TextUtils.equals(verified, "1") || TextUtils.equals(certification, "1");
        }

        /**
         * verified wins over certification; -1 when neither is "1".
         */
        public int getVipIconResId() {
            // Example: verified "1" and certification "1" pick ic_main_certification; verified "0"
            // and certification "1" pick ic_main_certification_2; both "0" give -1, so check for
            // -1 before using the result as a drawable id.
            return TextUtils.equals(verified, "1") ? R.drawable.ic_main_certification :
                    TextUtils.equals(certification, "1") ? R.drawable.ic_main_certification_2 : -1;
        }

        /**
         * Only exactly 1 counts as followed.
         */
        public boolean follow() {
            // Example: if_follow 2 or -1 still returns false.
            return if_follow == 1;
        }

        /**
         * One picture of the post. width and height are text, so parse both before computing a
         * ratio: "600" and "400" give 1.5.
         */
        public static class PicturesBean extends BaseObj {

            private String id;
            private String filename;
            private String width;
            private String height;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }
    }
}
