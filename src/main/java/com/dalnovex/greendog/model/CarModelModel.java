/*
 * Holds the models of one brand as ModelBean items of id and title; the same ModelBean type is
 * nested under each brand in CarModelBrandModel.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * The models of one brand (other/getmodel).
 */
public class CarModelModel extends BaseResponse {

    private List<ModelBean> data;

    public List<ModelBean> getData() {
        return data;
    }

    public void setData(List<ModelBean> data) {
        this.data = data;
    }

    public static class ModelBean extends BaseObj {

        /**
         * Kept as the string received, not parsed to a number.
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
