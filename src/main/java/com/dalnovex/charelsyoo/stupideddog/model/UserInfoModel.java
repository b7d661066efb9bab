/*
 * Profile of a viewed user parsed from one JSON object, including whether the viewer is a friend
 * or follower and the username. The avatar is stored as a full picture URL, and nothing is written
 * to UserData.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import org.json.JSONObject;

/**
 * user information model
 */
public class UserInfoModel {
    public long receive_money;  //环境币数量
    public int verified; //是否认证
    public int sex;     //性别
    public int collect_total;   //我的收藏
    public int answer_total;    //我的狗粮
    public int follow_total;    //我的关注
    public int followed_total;  //我的粉丝
    public String nickname;     //昵称
    public String brand_title;  //品牌
    public String model_title;  //系列
    public String userstatus;   //状态
    public int like_total;      //点赞数
    public int if_friend;   //是否是好友
    public int if_follow;   //是否是关注
    public String city_title;   //城市
    public String avatar;       //头像
    public String username;   //用户名

    public long id;
    public long user_id;
    public String content;
    public long postdate;

    /**
     * Keys are read in order inside one try block; the first missing key stops parsing and leaves
     * later fields at defaults.
     */
    public UserInfoModel(JSONObject object) {
        try {
            receive_money = object.getLong("receive_money");
            verified = object.getInt("verified");
            // Relation flags to the viewing user are read here.
            if_friend = object.getInt("if_friend");
            if_follow = object.getInt("if_follow");
            collect_total = object.getInt("collect_total");
            answer_total = object.getInt("answer_total");
            follow_total = object.getInt("follow_total");
            followed_total = object.getInt("followed_total");
            collect_total = object.getInt("collect_total");
            nickname = object.getString("nickname");
            brand_title = object.getString("brand_title");
            model_title = object.getString("model_title");
            // The JSON key is status_short_title, but the value is stored in userstatus.
            userstatus = object.getString("status_short_title");
            like_total = object.getInt("like_total");
            username = object.getString("username");
            city_title = object.getString("city_title");
            // Prefixed with NetWorkUrl.pictureUrl, so avatar holds a full URL.
            avatar = NetWorkUrl.pictureUrl+object.getString("avatar");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
