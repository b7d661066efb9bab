/*
 * Holds the hot topics as a flat list of id and title pairs in data; nothing is nested and nothing
 * is derived, so each entry is read directly.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * Hot topics (question/topic).
 */
public class QuestionTopicsModel extends BaseResponse {

    /**
     * data stays null if the list was never set, so check for null as well as for an empty list
     * before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseObj {

        private String id;
        private String title;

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
    }
}
