/*
 * Image record that can be built from explicit values or parsed from a JSON object with thumb_id,
 * filename and thumb keys.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import org.json.JSONObject;

/**
 * 图片数据模型
 */
public class ImageModel {
    public long thumb_id;   //thumb id
    public String filename; //file name
    public String thumb;    //thumb struct

    public ImageModel(long id, String filename, String thumb) {
        this.thumb_id = id;
        this.filename = filename;
        this.thumb = thumb;
    }

    /**
     * A missing or mistyped key is caught and printed, leaving that field and all later ones at
     * defaults.
     */
    public ImageModel(JSONObject object) {
        try {
            thumb_id = object.getLong("thumb_id");
            filename = object.getString("filename");
            thumb = object.getString("thumb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
