/*
 * Lists one page of posts as cards. Each entry carries the title, a cover filename with its size,
 * the like count, the author's id, name and avatar, and the viewer's like flag.
 * QuestionDetailModel reuses this QuestionBean for its bestlist, so a field added here shows up
 * there as well.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;
import com.dalnovex.greendog.model.base.BaseObj;

import java.util.List;

/**
 * Dog-food posts (question/search); width and height are the picture's pixels as text.
 */
public class QuestionSearchModel extends BaseListResponse {

    private List<QuestionBean> data;

    public List<QuestionBean> getData() {
        return data;
    }

    public void setData(List<QuestionBean> data) {
        this.data = data;
    }

    public static class QuestionBean extends BaseObj {

        /**
         * All ids and counts are text; if_like is the only int.
         */
        private String id;
        private String title;
        private String filename;
        /**
         * Parse both before use; for example, width "300" and height "450" give a height of 1.5
         * times the width when the card is scaled.
         */
        private String width;
        private String height;
        private String like_total;
        private String user_id;
        private String nickname;
        private String avatar;
        /**
         * There is no helper for this flag here; it is 0 when the entry has no value.
         */
        private int if_like;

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

        public String getLike_total() {
            return like_total;
        }

        public void setLike_total(String like_total) {
            this.like_total = like_total;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }
    }
}
