/*
 * Holds my profile as one DataBean: contact, nickname, avatar, sex, age, location, status, chosen
 * car brand and model, and verification. The JSON key user_age maps to the field age through
 * SerializedName. province_title, age and brand_title have getters only, so they change only by
 * parsing, while the other fields have setters for local edits after saving.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * My profile (my/index). sex "1" man, "2" woman; the age is user_age, as my/modify sends it.
 */
public class MyInfoModel extends BaseResponse {

    /**
     * Null when the reply leaves out data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseObj {

        private String id;
        private String mobile;
        private String nickname;
        private String avatar;
        private String sex;
        /**
         * Without this annotation, Gson would look for the key age and leave the field null.
         */
        @SerializedName("user_age")
        private String age;
        /**
         * Only a title is held for the province, with no id beside it.
         */
        private String province_title;
        /**
         * The city is kept as both an id and a title; setting one does not change the other, so an
         * edit has to set both.
         */
        private String city_id;
        private String city_title;
        private String status_title;
        /**
         * brand_id has a setter but brand_title does not, so after the id is changed locally the
         * title stays as parsed until the profile is loaded again.
         */
        private String brand_id;
        private String brand_title;
        /**
         * The model id and title both have setters, unlike brand_title, so both can be updated
         * together after an edit.
         */
        private String model_id;
        private String model_title;
        private String verified;
        /**
         * Kept as a string, the same as verified.
         */
        private String certification;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public String getProvince_title() {
            return province_title;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_title() {
            return city_title;
        }

        public void setCity_title(String city_title) {
            this.city_title = city_title;
        }

        public String getStatus_title() {
            return status_title;
        }

        public void setStatus_title(String status_title) {
            this.status_title = status_title;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_title() {
            return brand_title;
        }

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getModel_title() {
            return model_title;
        }

        public void setModel_title(String model_title) {
            this.model_title = model_title;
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
    }
}
