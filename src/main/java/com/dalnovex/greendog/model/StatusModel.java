/*
 * Carries the list of statuses as id and title pairs in data, read as they come with no derived
 * values.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * Car-ownership statuses (other/status).
 */
public class StatusModel extends BaseResponse {

    private List<StatusBean> data;

    public List<StatusBean> getData() {
        return data;
    }

    public void setData(List<StatusBean> data) {
        this.data = data;
    }

    public static class StatusBean extends BaseObj {

        /**
         * Both id and title are text, so compare ids with equals rather than ==; an unset list or
         * field is null.
         */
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
