/*
 * Returns the ids of the post and of the answer just created, both as text, next to whatever
 * BaseResponse carries; neither id is checked here for null.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * Reply to a new answer on a dog-food post (question/answer).
 */
public class QuestionAnswerModel extends BaseResponse {

    private String question_id;
    private String answer_id;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }
}
