package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 消息详情
 */

public class MessageDetailModel extends BaseResponse {
}
