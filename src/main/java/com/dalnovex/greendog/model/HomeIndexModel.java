package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;

import java.util.List;

/**
 * The home feed (index/index): a page of dog-food posts.
 */
public class HomeIndexModel extends BaseListResponse {

    private List<QuestionSearchModel.QuestionBean> data;

    public List<QuestionSearchModel.QuestionBean> getData() {
        return data;
    }

    public void setData(List<QuestionSearchModel.QuestionBean> data) {
        this.data = data;
    }
}
