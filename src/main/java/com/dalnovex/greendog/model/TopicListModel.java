/*
 * Holds one page of topics. Each topic carries an id, a title, two picture paths, follower and
 * post counts as text, and the viewer's follow flag. follow() turns that flag into yes or no, so
 * calling setIf_follow after a follow action changes what follow() returns.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;
import com.dalnovex.greendog.model.base.BaseObj;

import java.util.List;

/**
 * Topics (topic/search).
 */
public class TopicListModel extends BaseListResponse {

    private List<TopicBean> data;

    public List<TopicBean> getData() {
        return data;
    }

    public void setData(List<TopicBean> data) {
        this.data = data;
    }

    public static class TopicBean extends BaseObj {

        private String id;
        private String title;
        /**
         * pic_s and pic_l are two separate picture paths; neither falls back to the other when one
         * is empty.
         */
        private String pic_s;
        private String pic_l;
        private String follow_total;
        private String question_total;
        /**
         * 0 when absent; for example, setIf_follow(1) makes follow() true and setIf_follow(0)
         * makes it false.
         */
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

        public String getPic_s() {
            return pic_s;
        }

        public void setPic_s(String pic_s) {
            this.pic_s = pic_s;
        }

        public String getPic_l() {
            return pic_l;
        }

        public void setPic_l(String pic_l) {
            this.pic_l = pic_l;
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
         * Only exactly 1 counts as followed.
         */
        public boolean follow() {
            // Example: a value of 2 still reads as not followed.
            return if_follow == 1;
        }
    }
}
