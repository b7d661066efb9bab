/*
 * A reply notice from the messages module. The notice type picks which labelled text goes in
 * content and which of the user's own posts is quoted in bottomcontent, so the view can show both
 * lines without branching itself.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import org.json.JSONObject;

/**
 * 消息模块中的回复我的数据模型
 */
public class NoticeCommentModel {
    public int ntype;   //消息类型 4:回答 5:回复回答 6:回复评论
    public long question_id; //问题id
    public long operate_user_id; //操作者Id
    public String nickname; //操作者昵称
    public String content; //回复我
    public String answer_content; //我的回答
    public String comment_content; //我的评论
    public String bottomcontent; //底部内容
    public String heading;  //标题
    public String avatar;   //头像
    public String title;    //我的狗粮

    public NoticeCommentModel(JSONObject object) {
        try {
            ntype = object.getInt("ntype");
            question_id = object.getLong("question_id");
            nickname = object.getString("nickname");
            // Type 4 prefixes content with one label and quotes the question title; every other
            // type uses the reply label for content.
            if (ntype == 4) {
                content = "回答我： "+object.getString("content");
                bottomcontent = "我的狗粮："+object.getString("title");
            } else {
                content = "回复我： "+object.getString("content");
                // Type 5 quotes answer_content and type 6 quotes comment_content; any other type
                // except 4 leaves bottomcontent null.
                if (ntype == 5) {
                    bottomcontent = "我的回答："+object.getString("answer_content");
                } else if (ntype == 6) {
                    bottomcontent = "我的评论："+object.getString("comment_content");
                }
            }
            heading = object.getString("heading");
            avatar = NetWorkUrl.pictureUrl+object.getString("avatar");
            // Read last, so a failure on any earlier key leaves operate_user_id at 0.
            operate_user_id = object.getLong("operate_user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
