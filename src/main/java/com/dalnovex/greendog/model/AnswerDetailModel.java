/*
 * Wraps a single CommentModel as the response data; its replies sit in that comment's commentlist.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * One answer (comment) with its replies.
 */
public class AnswerDetailModel extends BaseResponse {

    private CommentModel data;

    public CommentModel getData() {
        return data;
    }

    public void setData(CommentModel data) {
        this.data = data;
    }
}
