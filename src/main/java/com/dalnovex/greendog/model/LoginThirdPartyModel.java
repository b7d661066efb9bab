/*
 * Login result whose isNeedRegister() checks the inherited errcode against one exact value.
 */
package com.dalnovex.greendog.model;

/**
 * 第三方登录返回，errcode=40021 时需要注册
 */

public class LoginThirdPartyModel extends LoginModel {

    public boolean isNeedRegister() {
        return errcode == 40021;
    }
}
