package com.dalnovex.greendog.model.base;

import com.dalnovex.greendog.model.PageinfoBean;

/**
 * A reply that holds one page of a list; pageinfo tells the page and the page count.
 */
public class BaseListResponse extends BaseResponse {

    private PageinfoBean pageinfo;

    public PageinfoBean getPageinfo() {
        return pageinfo;
    }

    /**
     * A reply without pageinfo counts as the last page.
     */
    public boolean isLastPage() {
        return pageinfo == null || pageinfo.isLastPage();
    }
}
