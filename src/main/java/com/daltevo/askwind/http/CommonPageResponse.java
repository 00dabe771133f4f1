/*
 * Adds page totals to the inherited list response. totalPages and totalNum are stored exactly as
 * set, are not derived from the data list, and stay 0 when never set.
 */
package com.daltevo.askwind.http;

import java.util.List;

/**
 * @desc 类功能：分页列表返回，data 为列表
 */
public class CommonPageResponse<T> extends CommonResponse<List<T>> {
    private int totalPages;
    private int totalNum;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
