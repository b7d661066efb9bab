package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 收藏的问题model
 */

public class MyCollectQuestionsModel extends BaseResponse {
}
