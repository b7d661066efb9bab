package com.dalnovex.charelsyoo.stupideddog.model;

/**
 * car brand model data
 */
public class BrandModel {

    private int _id;
    private String _title;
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
        return "http://api.sample-autos.example/"+_icon;
    }
}
