/*
 * A top-level comment on a question, holding its replies as CommentCommentModel objects.
 * QuestionDetailModel creates one for each entry of its comment array.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论下 model
 */
public class QuestionCommentModel {
    public long id; //评论id
    public long user_id;    //用户id
    public String content;  //评论内容
    public long postdate;   //发表日期
    public int like_total;  //赞的人数
    public String nickname; //昵称
    public String avatar;   //头像
    public int verified;    //认证
    public int sex;         //性别
    public int comment_total; //评论总数
    /**
     * Never null once the constructor reaches its assignment; it stays empty when there are no
     * replies.
     */
    public ArrayList<CommentCommentModel> commentList;

    public QuestionCommentModel(JSONObject object) {
        try {
            id = object.getLong("id");
            user_id = object.getLong("user_id");
            content = object.getString("content");
            postdate = object.getLong("postdate");
            like_total = object.getInt("like_total");
            nickname = object.getString("nickname");
            avatar = NetWorkUrl.pictureUrl+object.getString("avatar");
            verified = object.getInt("verified");
            sex = object.getInt("sex");
            comment_total = object.getInt("comment_total");

            // Created before comment_list is checked, so a missing or false comment_list still
            // leaves an empty list rather than null.
            commentList = new ArrayList<>();
            // getString gives the string form of the value, so a server value of false (boolean or
            // text) means no replies; anything else is read as an array of reply objects.
            if (!object.getString("comment_list").equals("false")) {
                JSONArray arr = object.getJSONArray("comment_list");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    commentList.add(new CommentCommentModel(obj));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
