package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;

import java.util.List;

/**
 * The answers of a post or experience (question/answerlist, evaluate/answerlist).
 */
public class QuestionAnswerListModel extends BaseListResponse {

    private List<CommentModel> data;

    public List<CommentModel> getData() {
        return data;
    }

    public void setData(List<CommentModel> data) {
        this.data = data;
    }
}
