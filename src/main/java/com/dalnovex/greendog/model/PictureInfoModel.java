package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * 图片详情model
 */

public class PictureInfoModel extends BaseResponse {
}
