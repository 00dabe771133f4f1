/*
 * Carries a scan summary, a list of SaomaFollowBean entries and three lists of OrderBean, together
 * with date, contrast and total amount strings. The accessors only store and return values;
 * nothing is computed or validated.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class ScanCodeBean {
    private String scanCodeSum;
    /**
     * Lists are held by reference. A setter keeps the caller's list object, so later changes to
     * that list show through the getter, and each list is null until set.
     */
    private List<SaomaFollowBean> scanCodeList;
    /**
     * The three OrderBean lists share one element type but are independent fields; nothing here
     * merges or totals them.
     */
    private List<OrderBean> queryConsultingIncomeBOS;
    private List<OrderBean> queryMonthMoneyBOS;

    private List<OrderBean> queryDrugIncomeBOS;
    private String date;
    private String contrast;

    /**
     * totalAmount is a string declared further down. It is not derived from the lists, so it
     * matches them only if the caller keeps it in step.
     */
    public String getTotalAmount() {
        return totalAmount;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String totalAmount;

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getContrast() {
        return contrast;
    }

    public void setContrast(String contrast) {
        this.contrast = contrast;
    }

    public String getScanCodeSum() {
        return scanCodeSum;
    }

    public void setScanCodeSum(String scanCodeSum) {
        this.scanCodeSum = scanCodeSum;
    }

    public List<SaomaFollowBean> getScanCodeList() {
        return scanCodeList;
    }

    public void setScanCodeList(List<SaomaFollowBean> scanCodeList) {
        this.scanCodeList = scanCodeList;
    }

    public List<OrderBean> getQueryConsultingIncomeBOS() {
        return queryConsultingIncomeBOS;
    }

    public void setQueryConsultingIncomeBOS(List<OrderBean> queryConsultingIncomeBOS) {
        this.queryConsultingIncomeBOS = queryConsultingIncomeBOS;
    }

    public List<OrderBean> getQueryMonthMoneyBOS() {
        return queryMonthMoneyBOS;
    }

    public void setQueryMonthMoneyBOS(List<OrderBean> queryMonthMoneyBOS) {
        this.queryMonthMoneyBOS = queryMonthMoneyBOS;
    }

    public List<OrderBean> getQueryDrugIncomeBOS() {
        return queryDrugIncomeBOS;
    }

    public void setQueryDrugIncomeBOS(List<OrderBean> queryDrugIncomeBOS) {
        this.queryDrugIncomeBOS = queryDrugIncomeBOS;
    }
}
