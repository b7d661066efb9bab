/*
 * Response adding only a package-private Object date field, with no accessors.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 我的打赏信息
 */

public class MyRewardsInfoModel extends BaseResponse {

    Object date;
}
