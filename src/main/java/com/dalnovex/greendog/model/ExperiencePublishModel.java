/*
 * A plain holder, not a response type, for an experience being composed: cover path, chosen brand
 * and model ids, two text answers, photos and a car info model. It is stored as JSON, so renaming
 * a field changes its stored key, and a draft saved earlier would then load without that value.
 */
package com.dalnovex.greendog.model;

import java.util.List;

/**
 * Draft of a new experience, kept as JSON in Preference.
 */
public class ExperiencePublishModel {

    private String coverPath;
    /**
     * The two ids have setters but no getters, so they are read back only through serialization.
     */
    private String carBrandId;
    private String carModelId;
    private String buyReason;
    private String carDefect;
    /**
     * Null until set; a draft without photos keeps it null unless a list is assigned.
     */
    private List<PhotoBean> photoList;
    private ExperienceCarInfoModel carInfoModel;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getBuyReason() {
        return buyReason;
    }

    public void setBuyReason(String buyReason) {
        this.buyReason = buyReason;
    }

    public String getCarDefect() {
        return carDefect;
    }

    public void setCarDefect(String carDefect) {
        this.carDefect = carDefect;
    }

    public List<PhotoBean> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoBean> photoList) {
        this.photoList = photoList;
    }

    public ExperienceCarInfoModel getCarInfoModel() {
        return carInfoModel;
    }

    public void setCarInfoModel(ExperienceCarInfoModel carInfoModel) {
        this.carInfoModel = carInfoModel;
    }
}
