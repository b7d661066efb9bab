/*
 * Response with no fields of its own; it holds only what the base response type has.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

public class ExperienceAnswerDetailModel extends BaseResponse {
}
