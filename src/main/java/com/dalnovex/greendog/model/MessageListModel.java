/*
 * Holds a page of notices in a field named list instead of data, so the JSON key is list. Each
 * ListBean carries the sender, a type code, the time, a heading, content, a thumb and follow
 * state. ntype has a getter only.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;
import com.dalnovex.greendog.model.base.BaseObj;

import java.util.List;

/**
 * Notices (message/list). ntype picks the row; postdate is in seconds; if_follow 1 = I follow the sender.
 */
public class MessageListModel extends BaseListResponse {

    /**
     * The key is list rather than data as in the other list models; it is null when absent.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseObj {

        private String id;
        /**
         * Has a getter only, so it is set only by parsing; as a string it has to be compared with
         * equals.
         */
        private String ntype;
        private String user_id;
        private String avatar;
        private String nickname;
        private String postdate;
        /**
         * The heading and content are separate strings, so a row can show either or both.
         */
        private String heading;
        private String content;
        /**
         * A string as received; it may be null for notices that have none.
         */
        private String thumb;
        /**
         * Defaults to 0 when the reply leaves it out, which reads as not followed.
         */
        private int if_follow;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNtype() {
            return ntype;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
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

        public int getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(int if_follow) {
            this.if_follow = if_follow;
        }
    }
}
