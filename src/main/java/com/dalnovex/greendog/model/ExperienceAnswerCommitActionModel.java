package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * Reply to a like on an experience answer's comment; only the BaseResponse fields are read.
 */
public class ExperienceAnswerCommitActionModel extends BaseResponse {

}
