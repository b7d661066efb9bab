package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 第三方账号绑定返回; only the BaseResponse fields are read.
 */
public class BindingThridPartyModel extends BaseResponse {

}
