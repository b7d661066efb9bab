/*
 * Response adding private type and untyped data fields, with no accessors.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 打赏
 */


public class RewardSetModel extends BaseResponse {

    private String type;
    private Object data;

}
