/*
 * List response holding ExperienceModel items in data, which stays null until setData runs.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;

import java.util.List;

public class ExperienceListModel extends BaseListResponse {


    private List<ExperienceModel> data;

    public List<ExperienceModel> getData() {
        return data;
    }

    public void setData(List<ExperienceModel> data) {
        this.data = data;
    }
}
