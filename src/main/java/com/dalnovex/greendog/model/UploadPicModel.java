/*
 * Returns the uploaded picture's numeric id and its filename in data. The id is an int here,
 * unlike PhotoBean's text id, so it must be converted, for example with String.valueOf, before it
 * is stored there.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * An uploaded picture (other/uploadpic): its id and path.
 */
public class UploadPicModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseObj {

        /**
         * thumb_id is 0 when the reply carries no value.
         */
        private int thumb_id;
        private String filename;

        public int getThumb_id() {
            return thumb_id;
        }

        public void setThumb_id(int thumb_id) {
            this.thumb_id = thumb_id;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
