/*
 * Response carrying device_token in a public field, readable and writable directly or through its
 * accessors.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

public class VerfiyCodeModel extends BaseResponse {

    public String device_token;

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
