/*
 * Holds four independent text values, each with a plain getter and setter; nothing links them, and
 * any value reads null until set.
 */
package com.daltevo.askwind.doctor.bean;

public class BlkBean {
    /**
     * The values are opaque strings here: this class neither formats nor checks them, so whatever
     * a caller stores comes back unchanged.
     */
    private String consultationSms;
    private String patientReplySms;
    private String consultationIncomeSms;
    private String prescriptionIncomeSms;

    public String getConsultationSms() {
        return consultationSms;
    }

    public void setConsultationSms(String consultationSms) {
        this.consultationSms = consultationSms;
    }

    public String getPatientReplySms() {
        return patientReplySms;
    }

    public void setPatientReplySms(String patientReplySms) {
        this.patientReplySms = patientReplySms;
    }

    public String getConsultationIncomeSms() {
        return consultationIncomeSms;
    }

    public void setConsultationIncomeSms(String consultationIncomeSms) {
        this.consultationIncomeSms = consultationIncomeSms;
    }

    public String getPrescriptionIncomeSms() {
        return prescriptionIncomeSms;
    }

    public void setPrescriptionIncomeSms(String prescriptionIncomeSms) {
        this.prescriptionIncomeSms = prescriptionIncomeSms;
    }
}
