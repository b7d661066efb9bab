package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 喜欢的买车评测
 */

public class MyLikeEvaluateModel  extends BaseResponse {
}
