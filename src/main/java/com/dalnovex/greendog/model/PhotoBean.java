package com.dalnovex.greendog.model;

import android.text.TextUtils;
import com.dalnovex.greendog.model.base.BaseObj;

/**
 * A photo of an experience: from the server (id, filename) or picked on this device (localPath, id set after upload).
 */
public class PhotoBean extends BaseObj {

    private String id;
    private String filename;
    private String localPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isLocalImage() {
        return !TextUtils.isEmpty(localPath);
    }
}
