/*
 * Topic detail list response: topicdata describes the topic itself, and data holds its entries as
 * TopicDetailBean items. Each entry keeps counts and flags as strings or ints and offers helpers
 * that map them to booleans and drawable ids. like(boolean) is the only method that changes state;
 * it updates like_total and if_like together so the counter and icon stay in step. TopicData
 * carries the topic header fields and a follow() check.
 */
package com.dalnovex.greendog.model;

import android.text.TextUtils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.model.base.BaseListResponse;

import java.util.List;

public class TopicDetailListModel extends BaseListResponse{

    /**
     * Null until setTopicdata is called, and set independently of the data list.
     */
    private TopicData topicdata;
    private List<TopicDetailBean> data;
    public TopicData getTopicdata() {
        return topicdata;
    }

    public void setTopicdata(TopicData topicdata) {
        this.topicdata = topicdata;
    }


    public List<TopicDetailBean> getData() {
        return data;
    }

    public void setData(List<TopicDetailBean> data) {
        this.data = data;
    }

    public static class TopicDetailBean {


        private String id;
        private String title;
        /**
         * Text counter that like(boolean) parses, moves by one and writes back.
         */
        private String like_total;
        private String postdate;
        private String width;
        private String height;
        private String filename;
        private String thumb;
        private String rectangle;
        private String waterfall;
        private String nickname;
        private String verified;
        private String certification;
        private String avatar;
        /**
         * like() and getLikeIconResId() read 1 as liked; like(boolean) writes 1 or 0.
         */
        private int if_like;
        private String answer_total;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLike_total() {
            return like_total;
        }

        public void setLike_total(String like_total) {
            this.like_total = like_total;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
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

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getRectangle() {
            return rectangle;
        }

        public void setRectangle(String rectangle) {
            this.rectangle = rectangle;
        }

        public String getWaterfall() {
            return waterfall;
        }

        public void setWaterfall(String waterfall) {
            this.waterfall = waterfall;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }

        public String getAnswer_total() {
            return answer_total;
        }

        public void setAnswer_total(String answer_total) {
            this.answer_total = answer_total;
        }


        /**
         * Parses like_total, adds one when liking or subtracts one when unliking, then sets
         * if_like to match. Nothing changes when like_total is null or not an integer (the
         * exception is caught and printed) or when it is negative. Example: "5" with like(true)
         * gives "6" and if_like 1. "0" with like(false) gives "-1" and if_like 0, and after that,
         * later calls leave both unchanged because the count is negative.
         */
        public void like(boolean like) {
            try {
                int likeInt = Integer.valueOf(like_total);
                if (likeInt > -1) {
                    like_total = String.valueOf(likeInt + (like ? 1 : -1));
                    if_like = like ? 1 : 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * This overload only reads the flag: true just for if_like == 1.
         */
        public boolean like() {
            return if_like == 1;
        }

        /**
         * Picks the checked or unchecked like drawable from like(), so the icon follows if_like
         * after like(boolean) runs.
         */
        public int getLikeIconResId() {
            return like() ? R.drawable.ic_experience_like_checked : R.drawable.ic_experience_like_unchecked;
        }

        /**
         * Same rule as ExperienceDetailBean.vip(): null-safe, and true when either flag is exactly
         * "1".
         */
        public boolean vip() {
            return TextUtils.equals(verified, "1") || TextUtils.equals(certification, "1");
        }

        /**
         * verified takes precedence over certification. -1 comes back when neither is "1" and must
         * be checked before it is used as a drawable.
         */
        public int getVipIconResId() {
            return TextUtils.equals(verified, "1") ? R.drawable.ic_main_certification :
                    TextUtils.equals(certification, "1") ? R.drawable.ic_main_certification_2 : -1;
        }
    }


    /**
     * Topic header holding the title, two picture strings pic_l and pic_s, counters as text and
     * the follow flag.
     */
    public static class TopicData {
        private String id;
        private String title;
        private String pic_l;
        private String pic_s;
        private String follow_total;
        private String question_total;
        private int if_follow;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic_l() {
            return pic_l;
        }

        public void setPic_l(String pic_l) {
            this.pic_l = pic_l;
        }

        public String getPic_s() {
            return pic_s;
        }

        public void setPic_s(String pic_s) {
            this.pic_s = pic_s;
        }

        public String getFollow_total() {
            return follow_total;
        }

        public void setFollow_total(String follow_total) {
            this.follow_total = follow_total;
        }

        public String getQuestion_total() {
            return question_total;
        }

        public void setQuestion_total(String question_total) {
            this.question_total = question_total;
        }

        public int getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(int if_follow) {
            this.if_follow = if_follow;
        }


        /**
         * True only when if_follow == 1; the default 0 reads as not followed.
         */
        public boolean follow() {
            return if_follow == 1;
        }
    }
}
