/*
 * Lists one page of a user's activity entries. Each entry has a text id, a type code, a heading,
 * content, a thumbnail, a post date, and the author's name and avatar. There are no helpers, so
 * every value is read as received and any branching on the kind of entry happens on the type text.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;
import com.dalnovex.greendog.model.base.BaseObj;

import java.util.List;

/**
 * A user's activity (space/dynamic): a dog-food post (type 1) or an experience (type 2) that the user published; heading tells what was done.
 */
public class SpaceDynamicModel extends BaseListResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseObj {

        private String id;
        /**
         * type is a string, so test it with equals against "1" or "2"; any other value matches
         * neither kind and needs its own branch.
         */
        private String type;
        private String heading;
        private String content;
        private String thumb;
        /**
         * postdate is kept as text as received and is not parsed here.
         */
        private String postdate;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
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
    }
}
