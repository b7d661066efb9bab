/*
 * Holds one reply's brand list as BrandBean items, each with an id, a title and the letter it is
 * grouped under. The nested bean adds only plain fields with getters and setters.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * Car brands (other/getbrand), grouped by their initial letter.
 */
public class CarBrandModel extends BaseResponse {

    /**
     * Null when the reply leaves out data, since nothing else fills it.
     */
    private List<BrandBean> data;

    public List<BrandBean> getData() {
        return data;
    }

    public void setData(List<BrandBean> data) {
        this.data = data;
    }

    /**
     * itemType is set by the list only: 1 marks a letter header row.
     */
    public static class BrandBean extends BaseObj {

        private String id;
        private String title;
        /**
         * The grouping key that places the brand under its letter's header.
         */
        private String letter;
        /**
         * An int, so it is 0 when unset; any bean that the list has not marked as a header counts
         * as a plain brand row.
         */
        private int itemType;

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

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
