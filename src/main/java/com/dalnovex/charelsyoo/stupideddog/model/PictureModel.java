package com.dalnovex.charelsyoo.stupideddog.model;

/**
 * 图片数据模型
 */
public class PictureModel {
    public String fileName; //filename
    public int width;       //width
    public int height;      //height
}
