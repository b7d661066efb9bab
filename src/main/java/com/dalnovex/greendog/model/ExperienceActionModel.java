/*
 * Response that carries, in addition to the base response type, the evaluate id.
 */
package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

public class ExperienceActionModel extends BaseResponse {

    private String evaluate_id;

    public String getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(String evaluate_id) {
        this.evaluate_id = evaluate_id;
    }
}
