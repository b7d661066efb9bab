package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 按手机号取 uid 返回; only the BaseResponse fields are read.
 */
public class UidModel extends BaseResponse {

}
