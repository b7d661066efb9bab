/*
 * A user search result whose constructor tolerates absent keys: strings default to "" through
 * saveByKey and numbers stay 0. Accessors turn null strings into "" and return the avatar as a
 * full URL, or null when there is none.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserModel {
    private long   _id;
    private String nickName;
    private int    sex;
    private String status_short_title;
    private String brand_title;
    private String model_title;
    private String city_title;
    private String avatar;
    private float  distance;
    private double laitude;
    private double longitude;

    /**
     * Each key is checked with has() first, so only a present value of the wrong type throws; that
     * exception is caught and later fields keep defaults.
     */
    public SearchUserModel ( JSONObject _data ) {
        try {
            if (_data.has("id")) {
                _id = _data.getLong("id");
            }
            nickName = saveByKey(_data, "nickname");
            if (_data.has("sex")) {
                sex = _data.getInt("sex");
            }
            status_short_title = saveByKey(_data, "status_short_title");
            brand_title = saveByKey(_data, "brand_title");
            model_title = saveByKey(_data, "model_title");
            city_title = saveByKey(_data, "city_title");
            avatar = saveByKey(_data, "avatar");
            if (_data.has("distance")) {
                // Read as double and narrowed to float, losing precision beyond float range.
                distance = (float) _data.getDouble("distance");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the key is absent, so fields set through it are never null after a full
     * parse.
     */
    private String saveByKey ( JSONObject json, String key )
            throws JSONException {
        String ret = "";
        if (json.has(key)) {
            ret = json.getString(key);
        }
        return ret;
    }

    public long getId () {
        return _id;
    }

    /**
     * Returns "" instead of null, for instance when parsing failed before nickname was set.
     */
    public String nickName () {
        return nickName == null ? "" : nickName;
    }

    /**
     * Returns null, not the bare prefix, when no avatar name is stored, so callers must check for
     * null before loading.
     */
    public String avatar () {
        return avatar == null || avatar.isEmpty() ? null : NetWorkUrl.pictureUrl + avatar;
    }

    public int sex () {
        return sex;
    }

    public String model_title () {
        return model_title == null ? "" : model_title;
    }

    public String status_short_title () {
        return status_short_title == null ? "" : status_short_title;
    }

    public String city_title () {
        return city_title == null ? "" : city_title;
    }

    public float distance () {
        return distance;
    }
}
