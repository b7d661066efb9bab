/*
 * Holds a page of users as FriendBean items. Each user carries profile text, follow state as an
 * int and a short list of QuestiondataBean items, each of which is an id and a filename. follow()
 * turns if_follow into a boolean, and QuestiondataBean maps the JSON key id to its field idX.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;
import com.dalnovex.greendog.model.base.BaseObj;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Users (member/recommend, member/nearby, member/search). sex "1" man, "2" woman; certification "0" = none; distance in km.
 */
public class FriendsModel extends BaseListResponse {

    /**
     * Null when the reply leaves out data.
     */
    private List<FriendBean> data;

    public List<FriendBean> getData() {
        return data;
    }

    public void setData(List<FriendBean> data) {
        this.data = data;
    }

    /**
     * questiondata: a few of the user's dog-food posts.
     */
    public static class FriendBean extends BaseObj {

        private String id;
        /**
         * A string kept apart from id and passed on as received.
         */
        private String imuser;
        private String avatar;
        private String nickname;
        private String sex;
        private String city_title;
        private String model_title;
        private String status_title;
        /**
         * Has a getter only, so it is set only by parsing; it stays a string and is not converted
         * to a number here.
         */
        private String distance;
        private String verified;
        private String certification;
        /**
         * Defaults to 0 when the reply leaves it out, so follow() returns false; setIf_follow lets
         * the row change after a follow or unfollow.
         */
        private int if_follow;
        /**
         * Has a getter only; it is null when the key is absent, so a caller must check it before
         * reading posts.
         */
        private List<QuestiondataBean> questiondata;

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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCity_title() {
            return city_title;
        }

        public void setCity_title(String city_title) {
            this.city_title = city_title;
        }

        public String getModel_title() {
            return model_title;
        }

        public void setModel_title(String model_title) {
            this.model_title = model_title;
        }

        public String getStatus_title() {
            return status_title;
        }

        public void setStatus_title(String status_title) {
            this.status_title = status_title;
        }

        public String getDistance() {
            return distance;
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

        public List<QuestiondataBean> getQuestiondata() {
            return questiondata;
        }

        /**
         * Only exactly 1 counts as followed.
         */
        public boolean follow() {
            // The check is for exactly 1, so an if_follow of 2 gives false, the same as 0.
            return if_follow == 1;
        }
    }

    public static class QuestiondataBean extends BaseObj {

        /**
         * The JSON key id maps to idX; without the annotation, the parser would look for a key
         * named idX and leave the field null.
         */
        @SerializedName("id")
        private String idX;
        /**
         * A file name string with a setter, while idX has only a getter.
         */
        private String filename;

        public String getIdX() {
            return idX;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
