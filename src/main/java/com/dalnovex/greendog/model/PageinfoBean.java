/*
 * Serializable paging state made of page size, current page, page count and a text total, with
 * isLastPage() telling whether more pages remain.
 */
package com.dalnovex.greendog.model;

import java.io.Serializable;

public class PageinfoBean implements Serializable {

    private int psize;
    private int pnow;
    private int page_count;
    private String total;

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public int getPnow() {
        return pnow;
    }

    public void setPnow(int pnow) {
        this.pnow = pnow;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    /**
     * Uses >=, so a pnow past page_count still counts as the last page. With page_count 0, for
     * example when unset, any pnow of 0 or more is last.
     */
    public boolean isLastPage() {
        return pnow >= page_count;
    }
}
