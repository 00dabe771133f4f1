/*
 * Pairs an id with a sort value, both strings, so sorting on sort compares text unless the caller
 * parses it first.
 */
package com.daltevo.askwind.doctor.bean;

public class SortingListBean {
    private String id;
    private String sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
