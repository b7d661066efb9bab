/*
 * Response that carries, in addition to the base response type, the answer id.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 问答 Model
 */

public class AnswerActionModel extends BaseResponse {

    private String answer_id;

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }
}
