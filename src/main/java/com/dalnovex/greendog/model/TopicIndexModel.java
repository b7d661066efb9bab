package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 话题首页返回; only the BaseResponse fields are read.
 */
public class TopicIndexModel extends BaseResponse {

}
