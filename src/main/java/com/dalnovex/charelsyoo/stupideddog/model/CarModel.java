/*
 * Immutable car series record linked to a brand id, with icon() building a picture URL from
 * NetWorkUrl.pictureUrl and the stored relative icon name.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;

/**
 * car series model
 */
public class CarModel {

    private int _id;
    /**
     * Brand id this series belongs to, exposed through brand_id().
     */
    private int _brand_id;
    private String _title;
    private String _icon;

    public CarModel(int id, int bid, String title, String icon) {
        _id = id;
        _brand_id = bid;
        _title = title;
        _icon = icon;
    }

    public int id(){
        return _id;
    }

    public int brand_id() {
        return _brand_id;
    }

    public String title(){
        return _title;
    }

    /**
     * Concatenates at call time, so a null icon yields the prefix followed by "null".
     */
    public String icon(){
        return NetWorkUrl.pictureUrl+_icon;
    }
}
