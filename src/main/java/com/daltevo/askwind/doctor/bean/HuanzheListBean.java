/*
 * Holds one entry of a consultation list: four text fields and a nested list of HuanzheblBean
 * items. Each field has a plain getter and setter that store and return the value unchanged, with
 * no validation or conversion. Every field is null until it is set.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class HuanzheListBean {
    private String consultingDate;
    private String consultingStatus;
    private String modeofConsultation;
    private String orderCode;
    /**
     * The getter returns this same list reference, so changes a caller makes to the returned list
     * show up in the bean. The field stays null, not empty, if it is never set.
     */
    private List<HuanzheblBean> prescriptionList;

    public List<HuanzheblBean> getPrescriptionList() {
        return prescriptionList;
    }

    public void setPrescriptionList(List<HuanzheblBean> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getConsultingDate() {
        return consultingDate;
    }

    public void setConsultingDate(String consultingDate) {
        this.consultingDate = consultingDate;
    }

    public String getModeofConsultation() {
        return modeofConsultation;
    }

    public void setModeofConsultation(String modeofConsultation) {
        this.modeofConsultation = modeofConsultation;
    }

    public String getConsultingStatus() {
        return consultingStatus;
    }

    public void setConsultingStatus(String consultingStatus) {
        this.consultingStatus = consultingStatus;
    }
}
