package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 开通打赏返回; only the BaseResponse fields are read.
 */
public class OpenRewardModel extends BaseResponse {

}
