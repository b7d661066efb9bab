/*
 * Unlike the car lists, this extends BaseListResponse, and it carries the followed users as
 * FollowDataBean items. Each item has an id, avatar, nickname, certification and the titles of the
 * user's city and car model. Every field is a string with a getter and a setter.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;
import com.dalnovex.greendog.model.base.BaseObj;

import java.util.List;

/**
 * The users I follow (follow/list).
 */
public class FollowListModel extends BaseListResponse {

    /**
     * Null when the reply leaves out data.
     */
    private List<FollowDataBean> data;

    public List<FollowDataBean> getData() {
        return data;
    }

    public void setData(List<FollowDataBean> data) {
        this.data = data;
    }

    public static class FollowDataBean extends BaseObj {

        /**
         * The followed user's id.
         */
        private String id;
        private String avatar;
        private String nickname;
        private String certification;
        /**
         * Only display titles come back for city and model; no ids are held for them.
         */
        private String city_title;
        private String model_title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getCertification() {
            return certification;
        }

        public void setCertification(String certification) {
            this.certification = certification;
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
    }
}
