/*
 * Holds a set of consultation settings as plain strings: fees, durations, time ranges, appointment
 * counts and consultation values for phone, video and prescription services, plus three more fee
 * fields. Each getter returns the stored value and each setter overwrites it. There is no parsing,
 * range check or cross-field rule, so every field is null until set and any text is accepted.
 * Callers that treat the amounts or times as numbers or clock times must parse and validate them
 * themselves.
 */
package com.daltevo.askwind.doctor.bean;

public class SPBean {
    /**
     * The phone-prefixed fields run from here to phoneConsultation. Phone has its own start and
     * end time, separate from the unprefixed startTime and endTime below.
     */
    private String phoneMoney;
    private String phoneTime;
    private String phoneStartTime;
    private String phoneEndTime;
    private String phoneAppointmentsNum;
    private String phoneConsultation;
    private String videoMoney;
    private String videoTime;
    /**
     * startTime, endTime and appointmentsNum have no service prefix. The class ties them to no
     * group; only their position places them beside the video fields.
     */
    private String startTime;
    private String endTime;
    private String appointmentsNum;
    private String prescriptionConsultation;
    /**
     * prescriptionMoney and newlyPrescriptionMoney are two separate fields, and setting one never
     * changes the other. The same holds for the video and phone pairs.
     */
    private String prescriptionMoney;


    /**
     * @description 处方费用
     */
    private String newlyPrescriptionMoney;

    /**
     * @description视频费用
     */
    private String newlyVideoMoney;

    /**
     * @description电话费用
     */
    private String newlyPhoneMoney;


    public String getNewlyPrescriptionMoney() {
        return newlyPrescriptionMoney;
    }

    public void setNewlyPrescriptionMoney(String newlyPrescriptionMoney) {
        this.newlyPrescriptionMoney = newlyPrescriptionMoney;
    }

    public String getNewlyVideoMoney() {
        return newlyVideoMoney;
    }

    public void setNewlyVideoMoney(String newlyVideoMoney) {
        this.newlyVideoMoney = newlyVideoMoney;
    }

    public String getNewlyPhoneMoney() {
        return newlyPhoneMoney;
    }

    public void setNewlyPhoneMoney(String newlyPhoneMoney) {
        this.newlyPhoneMoney = newlyPhoneMoney;
    }

    public String getPrescriptionConsultation() {
        return prescriptionConsultation;
    }

    public void setPrescriptionConsultation(String prescriptionConsultation) {
        this.prescriptionConsultation = prescriptionConsultation;
    }

    public String getPrescriptionMoney() {
        return prescriptionMoney;
    }

    public void setPrescriptionMoney(String prescriptionMoney) {
        this.prescriptionMoney = prescriptionMoney;
    }

    public String getPhoneMoney() {
        return phoneMoney;
    }

    /**
     * Amounts are kept as text, so a value such as "12.50" is stored exactly as given, with no
     * rounding or arithmetic here.
     */
    public void setPhoneMoney(String phoneMoney) {
        this.phoneMoney = phoneMoney;
    }

    public String getPhoneTime() {
        return phoneTime;
    }

    public void setPhoneTime(String phoneTime) {
        this.phoneTime = phoneTime;
    }

    public String getPhoneStartTime() {
        return phoneStartTime;
    }

    public void setPhoneStartTime(String phoneStartTime) {
        this.phoneStartTime = phoneStartTime;
    }

    public String getPhoneEndTime() {
        return phoneEndTime;
    }

    public void setPhoneEndTime(String phoneEndTime) {
        this.phoneEndTime = phoneEndTime;
    }

    public String getPhoneAppointmentsNum() {
        return phoneAppointmentsNum;
    }

    public void setPhoneAppointmentsNum(String phoneAppointmentsNum) {
        this.phoneAppointmentsNum = phoneAppointmentsNum;
    }

    public String getPhoneConsultation() {
        return phoneConsultation;
    }

    public void setPhoneConsultation(String phoneConsultation) {
        this.phoneConsultation = phoneConsultation;
    }

    /**
     * videoConsultation is declared further down, after these accessors; the order of fields in
     * the source has no effect on how the class behaves.
     */
    public String getVideoConsultation() {
        return videoConsultation;
    }

    public void setVideoConsultation(String videoConsultation) {
        this.videoConsultation = videoConsultation;
    }

    private String videoConsultation;

    public String getVideoMoney() {
        return videoMoney;
    }

    public void setVideoMoney(String videoMoney) {
        this.videoMoney = videoMoney;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAppointmentsNum() {
        return appointmentsNum;
    }

    public void setAppointmentsNum(String appointmentsNum) {
        this.appointmentsNum = appointmentsNum;
    }
}
