package com.dalnovex.greendog.model.base;

/**
 * Every reply of the server carries errcode and errmsg: errcode 0 is success, 40002 says that the
 * session (uid, user_token) is no longer valid and the user has to log in again.
 */
public class BaseResponse extends BaseObj {

    protected int errcode;
    protected String errmsg;

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isSuccess() {
        return errcode == 0;
    }

    public boolean needRelogin() {
        return errcode == 40002;
    }
}
