package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * The latest app version (other/checkversion): its code, download url and what is new.
 */
public class VersionModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * version_code is compared with the installed app's versionCode.
     */
    public static class DataBean extends BaseObj {

        private int version_code;
        private String url;
        private String content;

        public int getVersion_code() {
            return version_code;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
