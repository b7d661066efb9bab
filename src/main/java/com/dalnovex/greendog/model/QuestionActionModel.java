/*
 * Question action response adding one int question_id, which reads 0 until set.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 提问model
 */

public class QuestionActionModel extends BaseResponse {


    private int question_id;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }
}
