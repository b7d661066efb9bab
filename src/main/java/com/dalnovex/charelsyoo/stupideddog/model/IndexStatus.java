/*
 * Immutable status entry pairing an id with a full title and a short title.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

/**
 * index status
 */
public class IndexStatus {

    private long _id;
    private String _title;
    private String _short_title;

    public IndexStatus(long id, String title, String short_title) {
        _id = id;
        _title = title;
        _short_title = short_title;
    }

    public long id() {
        return _id;
    }

    public String title() {
        return _title;
    }

    public String short_title() {
        return _short_title;
    }
}
