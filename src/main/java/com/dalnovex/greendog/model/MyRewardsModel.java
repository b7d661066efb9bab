package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * My cabbage balance (money/index); rest is a whole number as text.
 */
public class MyRewardsModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseObj {

        private String rest;

        public String getRest() {
            return rest;
        }
    }
}
