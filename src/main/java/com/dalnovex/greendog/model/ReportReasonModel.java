package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 举报原因
 */

public class ReportReasonModel extends BaseResponse {
}
