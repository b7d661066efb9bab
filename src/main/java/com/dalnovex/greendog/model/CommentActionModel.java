package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * Reply to a comment action on a dog-food answer; only the BaseResponse fields are read.
 */
public class CommentActionModel extends BaseResponse {

}
