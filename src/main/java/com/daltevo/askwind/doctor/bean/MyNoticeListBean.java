/*
 * Groups a year string with a list of MyNoticeBean entries; the setter keeps the given list
 * reference, so later changes to that list show through the getter.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class MyNoticeListBean {
    private String year;
    private List<MyNoticeBean> xannouncements;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<MyNoticeBean> getXannouncements() {
        return xannouncements;
    }

    public void setXannouncements(List<MyNoticeBean> xannouncements) {
        this.xannouncements = xannouncements;
    }
}
