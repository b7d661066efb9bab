/*
 * One item of a question list, parsed from JSON into private fields and read through accessors.
 * fileName() and avatar() add the picture base URL at read time, and width() and height() widen to
 * float for layout math.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import org.json.JSONObject;

/**
 * question list model
 */
public class QuestionListModel {

    private int id;
    private String title;
    private String content;
    private String filename;
    private int width;
    private int height;
    private int dislike_total;
    private int like_total;
    private int hits;
    private String city_title;
    private String nickName;
    private String avatar;
    private int answer_total;
    private String status_short_title;
    private String brand_title;
    private String model_title;

    /**
     * Only id, title, filename, content, width, height, nickname, avatar and an optional
     * answer_total are read; a missing required key stops parsing and leaves the rest at defaults.
     */
    public QuestionListModel(JSONObject object) {
        try {
            id = object.getInt("id");
            title = object.getString("title");
            filename = object.getString("filename");
            content = object.getString("content");
            width = object.getInt("width");
            height = object.getInt("height");

            nickName = object.getString("nickname");
            avatar = object.getString("avatar");
            // answer_total may be absent, in which case answer_count() returns 0.
            if (object.has("answer_total")) {
                answer_total = object.getInt("answer_total");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int id() {
        return id;
    }

    public String title() {
        return title;
    }

    public String content() {
        return content;
    }

    /**
     * Returns the base URL plus the raw file name, e.g. base + "a.jpg"; a missing filename gives
     * base + "null".
     */
    public String fileName(){
        return NetWorkUrl.pictureUrl+filename;
    }

    public String nickName() {
        return nickName;
    }

    public String avatar() {
        return NetWorkUrl.pictureUrl+avatar;
    }

    /**
     * Widened to float so callers can compute ratios such as height / width without integer
     * division.
     */
    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public int answer_count() {
        return answer_total;
    }
}
