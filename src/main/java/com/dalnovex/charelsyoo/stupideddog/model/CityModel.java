/*
 * Immutable city record holding its own id, the id of its province and a display title.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

/**
 * city model
 */
public class CityModel {

    private int id;
    private int province_id;
    private String title;

    public CityModel(int id, int province_id, String title) {
        this.id = id;
        this.province_id = province_id;
        this.title = title;
    }

    public int id() {
        return id;
    }

    public int province_id() {
        return province_id;
    }

    public String title() {
        return title;
    }
}
