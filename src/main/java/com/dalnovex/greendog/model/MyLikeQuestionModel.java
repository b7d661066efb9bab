package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 喜欢的问题
 */

public class MyLikeQuestionModel  extends BaseResponse {
}
