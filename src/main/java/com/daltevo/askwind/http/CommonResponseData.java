/*
 * Carries one page of items and a pages count. pages is stored as given and is not computed from
 * the list size, so the two can differ.
 */
package com.daltevo.askwind.http;

import java.util.List;

/**
 * @desc 类功能：CommonResponse 中的分页数据 {list, pages}
 */
public class CommonResponseData<T> {
    private List<T> list;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
