/*
 * Full question detail, built from a question JSON object and a separate string holding the
 * comments. Scalar fields are copied, picture entries become PictureModel objects whose file names
 * are full URLs, and each comment becomes a QuestionCommentModel that parses its own replies. Any
 * exception stops parsing at that point and leaves later fields at defaults.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 狗粮详情 model
 */
public class QuestionDetailModel {
    public long id; //问题id
    public String title;    //标题
    public String content;  //问题内容
    public String tags;     //问题tag
    public int like_total;  //赞的人数
    public int dislike_total; //踩的人数
    public int collect_total; //收藏的数量
    public int share_total; //分享的数量
    public long postdate;   //时间
    public int if_collect;  //是否收藏
    public int if_friend;   //是否是好友
    public int if_follow;   //是否关注
    public long user_id;    //用户id
    public String nickname; //昵称
    public int sex;         //性别
    public String status_short_title;   //状态
    public String brand_title;  //品牌
    public String model_title;  //系列
    public String city_title;   //城市
    public String avatar;   //头像

    public ArrayList<PictureModel> pictures;
    public ArrayList<QuestionCommentModel> commentList;

    /**
     * commentsObj is JSON array text, or "false" when there are no comments; a null value throws
     * at the equals check and the exception is caught with commentList already empty.
     */
    public QuestionDetailModel(JSONObject object, String commentsObj) {
        try {
            id = object.getLong("id");
            title = object.getString("title");
            content = object.getString("content");
            tags = object.getString("tags");
            like_total = object.getInt("like_total");
            dislike_total = object.getInt("dislike_total");
            collect_total = object.getInt("collect_total");
            share_total = object.getInt("share_total");
            postdate = object.getLong("postdate");
            if_collect = object.getInt("if_collect");
            if_friend = object.getInt("if_friend");
            if_follow = object.getInt("if_follow");
            user_id = object.getLong("user_id");
            nickname = object.getString("nickname");
            sex = object.getInt("sex");
            status_short_title = object.getString("status_short_title");
            brand_title = object.getString("brand_title");
            model_title = object.getString("model_title");
            city_title = object.getString("city_title");
            avatar = NetWorkUrl.pictureUrl+object.getString("avatar");
            // The pictures value is read as a string and parsed again, so it must hold JSON array
            // text such as a list of objects with filename, width and height.
            String pic_arr = object.getString("pictures");
            JSONArray pictureArray = new JSONArray(pic_arr);
            pictures = new ArrayList<>();
            for (int i = 0; i < pictureArray.length(); i++) {
                JSONObject obj = pictureArray.getJSONObject(i);
                PictureModel pictureModel = new PictureModel();

                // Prefixed here, so fileName holds a full URL, unlike a bare PictureModel.
                pictureModel.fileName = NetWorkUrl.pictureUrl+obj.getString("filename");
                pictureModel.width = obj.getInt("width");
                pictureModel.height = obj.getInt("height");

                pictures.add(pictureModel);
            }
            // Assigned before the "false" check, so the list is empty rather than null when there
            // are no comments.
            commentList = new ArrayList<>();
            if (!commentsObj.equals("false")) {
                JSONArray arr = new JSONArray(commentsObj);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    QuestionCommentModel commentModel = new QuestionCommentModel(obj);
                    commentList.add(commentModel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
