/*
 * A like notice from the messages module, copying the question id, the user ids involved, the
 * nickname, the content text and the heading from one JSON object.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import org.json.JSONObject;

/**
 * 消息模块中的大家喜欢中的数据模型
 */
public class NoticeLikeModel {
    public long user_id;    //用户id
    public long question_id;    //问题id
    public String nickname; //昵称
    public String content; //狗粮信息
    public String heading;  //标题
    public String avatar;   //头像
    public long operate_user_id; //操作者Id

    public NoticeLikeModel(JSONObject object) {
        try {
            question_id = object.getLong("question_id");
            nickname = object.getString("nickname");
            content = object.getString("content");
            heading = object.getString("heading");
            // Stored as a full URL by prefixing NetWorkUrl.pictureUrl to the avatar name.
            avatar = NetWorkUrl.pictureUrl+object.getString("avatar");
            user_id = object.getLong("user_id");
            operate_user_id = object.getLong("operate_user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
