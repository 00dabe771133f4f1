/*
 * Carries one patient's profile and consultation summary as sixteen String properties with plain
 * getters and setters. It is Serializable, so a whole record can be passed as one Serializable
 * extra or written to an object stream, and its String fields serialize without extra code.
 * Nothing is validated or converted, so every getter returns null until its setter runs.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives the stream version from the class structure, so
 * adding or removing a field breaks reading back copies serialized earlier.
 */
public class HZBean implements Serializable {
    private String patientId;
    private String patientName;
    private String patientSex;
    /**
     * patientAge is text: compared as strings "9" sorts after "10", so parse it before ordering or
     * arithmetic.
     */
    private String patientAge;
    /**
     * Mobile and card numbers stay as text so leading zeros and long digit runs are kept exactly.
     */
    private String patientMobile;
    private String patientCard;
    private String headImgUrl;
    private String orderCode;
    private String sessionId;
    /**
     * consultingDate is stored unparsed; string order matches time order only if every value uses
     * the same fixed-width format.
     */
    private String consultingDate;
    private String patientAllergies;
    private String patientIllness;
    private String offlineDiagnosis;
    private String doctorPatientNotes;
    /**
     * Both totals are text; parse them before adding or comparing, and treat null or non-numeric
     * values as a separate case.
     */
    private String sumConsulting;
    private String sumPrescription;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public String getPatientCard() {
        return patientCard;
    }

    public void setPatientCard(String patientCard) {
        this.patientCard = patientCard;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getConsultingDate() {
        return consultingDate;
    }

    public void setConsultingDate(String consultingDate) {
        this.consultingDate = consultingDate;
    }

    public String getPatientAllergies() {
        return patientAllergies;
    }

    public void setPatientAllergies(String patientAllergies) {
        this.patientAllergies = patientAllergies;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public void setPatientIllness(String patientIllness) {
        this.patientIllness = patientIllness;
    }

    public String getOfflineDiagnosis() {
        return offlineDiagnosis;
    }

    public void setOfflineDiagnosis(String offlineDiagnosis) {
        this.offlineDiagnosis = offlineDiagnosis;
    }

    public String getDoctorPatientNotes() {
        return doctorPatientNotes;
    }

    public void setDoctorPatientNotes(String doctorPatientNotes) {
        this.doctorPatientNotes = doctorPatientNotes;
    }

    public String getSumConsulting() {
        return sumConsulting;
    }

    public void setSumConsulting(String sumConsulting) {
        this.sumConsulting = sumConsulting;
    }

    public String getSumPrescription() {
        return sumPrescription;
    }

    public void setSumPrescription(String sumPrescription) {
        this.sumPrescription = sumPrescription;
    }
}
