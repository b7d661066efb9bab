/*
 * Holds a reply whose data is a list of brands, each nesting its car models as
 * CarModelModel.ModelBean items, so a whole brand-to-model tree arrives in one response.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * Every brand with its models (other/model).
 */
public class CarModelBrandModel extends BaseResponse {

    private List<BrandBean> data;

    public List<BrandBean> getData() {
        return data;
    }

    public void setData(List<BrandBean> data) {
        this.data = data;
    }

    public static class BrandBean extends BaseObj {

        private String id;
        private String title;
        /**
         * Reuses the ModelBean from CarModelModel and has only a getter, so it is filled only by
         * JSON parsing and stays null when a brand has no model key.
         */
        private List<CarModelModel.ModelBean> model;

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

        public List<CarModelModel.ModelBean> getModel() {
            return model;
        }
    }
}
