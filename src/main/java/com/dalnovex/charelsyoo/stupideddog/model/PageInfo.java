/*
 * Paging metadata from a list response: page size, current page, page count and total item count.
 */
package com.dalnovex.charelsyoo.stupideddog.model;

import org.json.JSONObject;

/**
 * 分页信息
 */
public class PageInfo {

    public int psize;   //每页显示条目数
    public int pnow;    //当前页码
    public int page_count;  //总页数
    public int total;   //条目总数

    /**
     * A missing key stops parsing there, so later values stay 0.
     */
    public PageInfo(JSONObject object) {
        try {
            psize = object.getInt("psize");
            pnow = object.getInt("pnow");
            page_count = object.getInt("page_count");
            total = object.getInt("total");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
