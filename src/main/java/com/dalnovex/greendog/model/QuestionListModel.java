/*
 * Pairs one page of a user's posts with that user's profile in a single response. Each post entry
 * holds only an id and a picture filename, enough for a grid of thumbnails. The profile in
 * userinfo carries counters, badge flags and the viewer's follow flag. Its badge and follow
 * helpers apply the same rules as those in QuestionDetailModel.QuestionDetailBean, so changing a
 * rule in one means changing it in the other to keep the two screens consistent.
 */
package com.dalnovex.greendog.model;

import android.text.TextUtils;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.model.base.BaseListResponse;
import com.dalnovex.greendog.model.base.BaseObj;

import java.util.List;

/**
 * A user's dog-food posts (space/question, my/likequestion) with that user's profile.
 */
public class QuestionListModel extends BaseListResponse {

    private List<QuestionBean> data;
    /**
     * userinfo has a getter but no setter here, so callers can read the profile but not replace
     * it; it stays null if the response had none.
     */
    private UserinfoBean userinfo;

    public List<QuestionBean> getData() {
        return data;
    }

    public void setData(List<QuestionBean> data) {
        this.data = data;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    /**
     * This shares its simple name with QuestionSearchModel.QuestionBean but holds only id and
     * filename, so check which one an import refers to.
     */
    public static class QuestionBean extends BaseObj {

        private String id;
        private String filename;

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
    }

    /**
     * imuser is the user's chat account.
     */
    public static class UserinfoBean extends BaseObj {

        private String id;
        private String imuser;
        private String avatar;
        private String nickname;
        private String status_title;
        private String model_title;
        /**
         * The three totals are counts kept as text and must be parsed before arithmetic;
         * fans_total has a getter only.
         */
        private String question_total;
        private String follow_total;
        private String fans_total;
        private String verified;
        private String certification;
        /**
         * Stays 0 when absent, and follow() treats every value other than 1 as not following.
         */
        private int if_follow;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImuser() {
            return imuser;
        }

        public void setImuser(String imuser) {
            this.imuser = imuser;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getStatus_title() {
            return status_title;
        }

        public void setStatus_title(String status_title) {
            this.status_title = status_title;
        }

        public String getModel_title() {
            return model_title;
        }

        public void setModel_title(String model_title) {
            this.model_title = model_title;
        }

        public String getQuestion_total() {
            return question_total;
        }

        public void setQuestion_total(String question_total) {
            this.question_total = question_total;
        }

        public String getFollow_total() {
            return follow_total;
        }

        public void setFollow_total(String follow_total) {
            this.follow_total = follow_total;
        }

        public String getFans_total() {
            return fans_total;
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

        public int getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(int if_follow) {
            this.if_follow = if_follow;
        }

        /**
         * Only the exact text "1" counts; a null flag never grants the badge.
         */
        public boolean vip() {
            // Example: verified "1" with certification null returns true.
            return TextUtils.equals(verified, "1") || TextUtils.equals(certification, "1");
        }

        /**
         * verified wins over certification; -1 when neither is "1".
         */
        public int getVipIconResId() {
            // Example: verified "0" and certification "1" return ic_main_certification_2; both
            // null return -1, which is not a drawable id.
            return TextUtils.equals(verified, "1") ? R.drawable.ic_main_certification :
                    TextUtils.equals(certification, "1") ? R.drawable.ic_main_certification_2 : -1;
        }

        /**
         * Only exactly 1 counts as followed.
         */
        public boolean follow() {
            // Example: calling setIf_follow(0) after an unfollow makes this return false straight
            // away.
            return if_follow == 1;
        }
    }
}
