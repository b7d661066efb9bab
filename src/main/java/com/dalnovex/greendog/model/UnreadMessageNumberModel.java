/*
 * Response carrying the unread count as a String in noread_total, so callers parse it before doing
 * any arithmetic.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 获取未读消息数
 */
public class UnreadMessageNumberModel extends BaseResponse {

    private String noread_total;

    public String getNoread_total() {
        return noread_total;
    }

    public void setNoread_total(String noread_total) {
        this.noread_total = noread_total;
    }
}
