package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * Reply to a comment on an experience answer; only the BaseResponse fields are read.
 */
public class ExperienceAnswerCommentModel extends BaseResponse {

}
