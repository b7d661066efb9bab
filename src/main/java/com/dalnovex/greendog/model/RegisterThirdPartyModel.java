/*
 * Result of a third-party registration: a user token, a uid, an if_complte flag kept as text, a
 * username and password in ImdataBean, and three binding flags in ThirdpartyBean. Every value is
 * held as given and exposed through plain getters and setters, with no parsing or checks. Callers
 * interpret the string flags themselves. The nested beans stay null until setImdata or
 * setThirdparty is called.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 第三方注册返回
 */

public class RegisterThirdPartyModel extends BaseResponse {


    private String user_token;
    private ImdataBean imdata;
    private String uid;
    /**
     * Kept as a String, so compare it against a text value rather than a number.
     */
    private String if_complte;
    private ThirdpartyBean thirdparty;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public ImdataBean getImdata() {
        return imdata;
    }

    public void setImdata(ImdataBean imdata) {
        this.imdata = imdata;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIf_complte() {
        return if_complte;
    }

    public void setIf_complte(String if_complte) {
        this.if_complte = if_complte;
    }

    public ThirdpartyBean getThirdparty() {
        return thirdparty;
    }

    public void setThirdparty(ThirdpartyBean thirdparty) {
        this.thirdparty = thirdparty;
    }

    /**
     * Holds a username and password pair as plain strings, with no checks on either.
     */
    public static class ImdataBean {

        private String password;
        private String username;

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

    /**
     * Three binding flags stored as strings. No helper turns them into booleans, unlike the "1"
     * checks the other beans in this package use, so callers compare the text themselves.
     */
    public static class ThirdpartyBean {

        private String if_qq_binding;
        private String if_wb_binding;
        private String if_wx_binding;

        public String getIf_wx_binding() {
            return if_wx_binding;
        }

        public void setIf_wx_binding(String if_wx_binding) {
            this.if_wx_binding = if_wx_binding;
        }

        public String getIf_qq_binding() {
            return if_qq_binding;
        }

        public void setIf_qq_binding(String if_qq_binding) {
            this.if_qq_binding = if_qq_binding;
        }

        public String getIf_wb_binding() {
            return if_wb_binding;
        }

        public void setIf_wb_binding(String if_wb_binding) {
            this.if_wb_binding = if_wb_binding;
        }
    }



}
