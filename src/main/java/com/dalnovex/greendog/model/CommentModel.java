/*
 * Holds one comment with its author, counts and like state, and nests its replies as a list of the
 * same type, so a thread is a tree of CommentModel. Counts and the post time arrive as strings,
 * and if_like is the only int. comment_total, parent_nickname and commentlist have getters only,
 * so they change only when parsed, while like_total and if_like can be set after a like.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;

import java.util.List;

/**
 * An answer to a dog-food post or an experience, or a reply to one (then parent_nickname names the user answered). postdate is in seconds; if_like 1 = liked.
 */
public class CommentModel extends BaseObj {

    private String id;
    private String user_id;
    private String avatar;
    private String nickname;
    private String verified;
    private String certification;
    private String postdate;
    private String content;
    /**
     * comment_total has no setter, unlike like_total, so only the like count can be changed
     * locally.
     */
    private String comment_total;
    /**
     * A string, so a caller that changes it has to parse the number and format it back.
     */
    private String like_total;
    /**
     * Null or unused on a top-level comment, since only a reply names the user it answers.
     */
    private String parent_nickname;
    /**
     * Defaults to 0 when the reply leaves it out, which reads as not liked.
     */
    private int if_like;
    /**
     * The replies to this comment; each can hold its own commentlist, and the list is null when
     * the key is absent.
     */
    private List<CommentModel> commentlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_total() {
        return comment_total;
    }

    public String getLike_total() {
        return like_total;
    }

    public void setLike_total(String like_total) {
        this.like_total = like_total;
    }

    public String getParent_nickname() {
        return parent_nickname;
    }

    public int getIf_like() {
        return if_like;
    }

    public void setIf_like(int if_like) {
        this.if_like = if_like;
    }

    public List<CommentModel> getCommentlist() {
        return commentlist;
    }
}
