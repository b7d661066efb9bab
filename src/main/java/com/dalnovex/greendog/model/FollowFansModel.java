package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 关注
 */

public class FollowFansModel extends BaseResponse {
}
