/*
 * Stand-in for Hyphenate EaseUI (not served here): a chat user's profile as the apps keep it.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;
    private String verfiy;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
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

    public String getVerfiy() {
        return verfiy;
    }

    public void setVerfiy(String verfiy) {
        this.verfiy = verfiy;
    }
}
