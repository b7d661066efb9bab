/*
 * Carries a two-level place list: data holds the provinces, and each province holds its own list
 * of cities. Both levels are keyed by a text id and have a title, so reaching a city takes two
 * steps: getData() and then getCity() on a province.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * Provinces with their cities (other/city).
 */
public class ProvinceCityModel extends BaseResponse {

    private List<ProvinceBean> data;

    public List<ProvinceBean> getData() {
        return data;
    }

    public void setData(List<ProvinceBean> data) {
        this.data = data;
    }

    public static class ProvinceBean extends BaseObj {

        private String id;
        private String title;
        /**
         * This list has a getter but no setter, so callers can read a province's cities but not
         * replace them; the list stays null if it was never filled.
         */
        private List<CityBean> city;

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

        public List<CityBean> getCity() {
            return city;
        }

        public static class CityBean extends BaseObj {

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
}
