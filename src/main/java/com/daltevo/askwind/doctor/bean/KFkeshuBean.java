/*
 * Pairs a doctorId with a list of Integer values kept by reference; the list and its boxed
 * elements may be null, and unboxing a null element throws NullPointerException.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class KFkeshuBean {
    private String doctorId;
    private List<Integer> list;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
