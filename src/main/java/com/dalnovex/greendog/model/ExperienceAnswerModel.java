/*
 * Response for an experience reply that carries two ids, the evaluate id and the answer id, in
 * addition to the base response type.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 经验回复请求Model
 */
public class ExperienceAnswerModel extends BaseResponse {

    private String evaluate_id;

    private String answer_id;

    public String getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(String evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }
}
