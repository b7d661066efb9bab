/*
 * Holds one tipper's id, display name and avatar as plain text fields with getters and setters;
 * QuestionDetailModel keeps a list of these in its paymentlist.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;

/**
 * A user who tipped a post.
 */
public class PaymentlistBean extends BaseObj {

    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
}
