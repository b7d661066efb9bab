package com.dalnovex.greendog.model;

/**
 * 注册返回: a new account answers with the same fields as a login.
 */
public class RegisterModel extends LoginModel {

}
