/*
 * A flat list row for one experience: its id and text, cover, car brand and model titles, counts,
 * post time and author, with if_like as the only int. Every field has a getter and a setter, so
 * the like state and counts can be changed in place after a user action without reparsing.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;

/**
 * One experience in a list (evaluate/search, space/evaluate, my/likeevaluate, my/collectevaluate). rectangle is the cover; if_like 1 = liked.
 */
public class ExperienceModel extends BaseObj {

    private String id;
    private String content;
    private String rectangle;
    /**
     * The brand and model arrive as display titles only, with no ids in this row.
     */
    private String lift_brand_title;
    private String lift_model_title;
    /**
     * The counts are strings; to change one, parse it to an int and set the new text.
     */
    private String like_total;
    private String answer_total;
    private String postdate;
    /**
     * The author's id, kept apart from nickname and avatar.
     */
    private String user_id;
    private String nickname;
    private String avatar;
    private String verified;
    /**
     * Kept as a string, the same as verified, and compared as text.
     */
    private String certification;
    /**
     * Defaults to 0 when the reply leaves it out, which reads as not liked.
     */
    private int if_like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRectangle() {
        return rectangle;
    }

    public void setRectangle(String rectangle) {
        this.rectangle = rectangle;
    }

    public String getLift_brand_title() {
        return lift_brand_title;
    }

    public void setLift_brand_title(String lift_brand_title) {
        this.lift_brand_title = lift_brand_title;
    }

    public String getLift_model_title() {
        return lift_model_title;
    }

    public void setLift_model_title(String lift_model_title) {
        this.lift_model_title = lift_model_title;
    }

    public String getLike_total() {
        return like_total;
    }

    public void setLike_total(String like_total) {
        this.like_total = like_total;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public int getIf_like() {
        return if_like;
    }

    public void setIf_like(int if_like) {
        this.if_like = if_like;
    }
}
