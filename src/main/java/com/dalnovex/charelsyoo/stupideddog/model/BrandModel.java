/*
 * Immutable car brand record whose icon() returns a full picture URL by prepending
 * NetWorkUrl.pictureUrl to the stored icon name on each call.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;

/**
 * car brand model data
 */
public class BrandModel {

    private int _id;
    private String _title;
    /**
     * Relative icon name, kept unprefixed; only icon() turns it into a URL.
     */
    private String _icon;

    public BrandModel(int id, String title, String icon) {
        _id = id;
        _title = title;
        _icon = icon;
    }

    public int id(){
        return _id;
    }

    public String title(){
        return _title;
    }

    public String icon(){
        return NetWorkUrl.pictureUrl+_icon;
    }
}
