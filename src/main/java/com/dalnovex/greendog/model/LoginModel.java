/*
 * Holds the session values, basic profile and chat credentials from a login reply as strings, with
 * the chat account in the nested ImdataBean. Every field has a getter and a setter.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 登录返回: the session (uid, user_token), the chat account (imdata) and the profile shown before my/index answers. if_complte "0" means the profile still needs filling.
 */
public class LoginModel extends BaseResponse {

    /**
     * The user id of the session, paired with user_token.
     */
    private String uid;
    private String user_token;
    private String mobile;
    private String nickname;
    private String avatar;
    private String verified;
    /**
     * A string, so it is compared as text; a null value, when the key is absent, is not equal to
     * "0".
     */
    private String if_complte;
    /**
     * Null when the reply has no imdata, so callers must check it before reading the chat account.
     */
    private ImdataBean imdata;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getIf_complte() {
        return if_complte;
    }

    public void setIf_complte(String if_complte) {
        this.if_complte = if_complte;
    }

    public ImdataBean getImdata() {
        return imdata;
    }

    public void setImdata(ImdataBean imdata) {
        this.imdata = imdata;
    }

    /**
     * The chat account (Hyphenate user name and password).
     */
    public static class ImdataBean extends BaseObj {

        /**
         * The user name for the chat account, a string separate from uid.
         */
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
