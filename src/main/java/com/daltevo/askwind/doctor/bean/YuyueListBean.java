/*
 * Stores six String fields, including the dates, an id pair and a count, with unchecked getters
 * and setters. Because dates are text, any ordering or range check between begin_date and end_date
 * is left to callers.
 */
package com.daltevo.askwind.doctor.bean;

public class YuyueListBean {
    /**
     * Any value, null included, is accepted for each date; nothing here relates begin_date to
     * end_date.
     */
    private String begin_date;
    private String time_id;
    private String doctor_id;
    private String all_day;
    private String end_date;
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getAll_day() {
        return all_day;
    }

    public void setAll_day(String all_day) {
        this.all_day = all_day;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }
}
