/*
 * Holds the driving-habit options of one reply, each an id and a title, with the same shape as the
 * car model beans but as a separate type.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * Driving habits (other/user_driving).
 */
public class DriveHabitModel extends BaseResponse {

    /**
     * Null when the reply leaves out data.
     */
    private List<DriveHabitBean> data;

    public List<DriveHabitBean> getData() {
        return data;
    }

    public void setData(List<DriveHabitBean> data) {
        this.data = data;
    }

    public static class DriveHabitBean extends BaseObj {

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
