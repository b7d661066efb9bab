/*
 * One entry in the user's own comment list, pairing the comment text and date with the id and
 * title of the question it belongs to.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import org.json.JSONObject;

/**
 * 我的评论 model
 */
public class MyCommentListModel {
    public long id; //评论id
    public String content;  //评论内容
    public long postdate;   //评论日期
    public long question_id;  //问题id
    public String title;    //问题内容

    /**
     * Keys are read in order in one try block; the first missing key stops parsing and leaves the
     * rest at defaults.
     */
    public MyCommentListModel(JSONObject object) {
        try {
            id = object.getLong("id");
            content = object.getString("content");
            postdate = object.getLong("postdate");
            question_id = object.getLong("question_id");
            title = object.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
