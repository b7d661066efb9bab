/*
 * A reply nested under a question comment, filled straight from one JSON object.
 * QuestionCommentModel builds one for each entry of its comment_list array.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import org.json.JSONObject;

/**
 * 评论下的评论 model
 */
public class CommentCommentModel {
    public long id; //评论id
    public long user_id;    //用户id
    public long parent_id;  //父id
    public String content;  //内容
    public long postdate;
    public int like_total;  //赞的人数
    public String nickname; //昵称
    public int verified;    //验证
    public String avatar;   //头像
    public String parent_nickname; //父的昵称
    public int original_poster; //楼主标记

    /**
     * Reads keys in a fixed order inside one try block, so the first missing or mistyped key stops
     * parsing; fields after it keep Java defaults (0 or null) and the error is only printed.
     */
    public CommentCommentModel(JSONObject object) {
        try {
            id = object.getLong("id");
            user_id = object.getLong("user_id");
            parent_id = object.getLong("parent_id");
            content = object.getString("content");
            postdate = object.getLong("postdate");
            like_total = object.getInt("like_total");
            nickname = object.getString("nickname");
            verified = object.getInt("verified");
            // Stores a full URL, the picture base followed by the avatar name from the server.
            avatar = NetWorkUrl.pictureUrl+object.getString("avatar");
            parent_nickname = object.getString("parent_nickname");
            original_poster = object.getInt("original_poster");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
