/*
 * Pairs a doctor id string with a list of SortingListBean entries; the list field, declared last,
 * is null until setList is called.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class SortingBean {
    private String doctorId;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public List<SortingListBean> getList() {
        return list;
    }

    public void setList(List<SortingListBean> list) {
        this.list = list;
    }

    private List<SortingListBean> list;

}
