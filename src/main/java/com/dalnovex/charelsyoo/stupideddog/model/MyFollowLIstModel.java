/*
 * One row in a follower list, parsed from a JSON object into display fields such as nickname, sex,
 * car series, city and status.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import org.json.JSONObject;

/**
 * 我的粉丝的model
 */
public class MyFollowLIstModel {
    public long id;
    public String status_short_title;   //状态
    public String nickname; //用户昵称
    public int sex;     //性别
    public String model_title;  //汽车系列
    public String city_title;   //城市
    public String avatar;   //头像
    /**
     * Read from the userid key and kept apart from id, which comes from the id key.
     */
    public long userid; //用户的id

    public MyFollowLIstModel(JSONObject object) {
        try {
            id = object.getLong("id");
            status_short_title = object.getString("status_short_title");
            nickname = object.getString("nickname");
            sex = object.getInt("sex");
            model_title = object.getString("model_title");
            city_title = object.getString("city_title");
            // Stored as a full URL by prefixing NetWorkUrl.pictureUrl.
            avatar = NetWorkUrl.pictureUrl+object.getString("avatar");
            userid = object.getLong("userid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
