package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 车款列表返回; only the BaseResponse fields are read.
 */
public class CarVersionModel extends BaseResponse {

}
