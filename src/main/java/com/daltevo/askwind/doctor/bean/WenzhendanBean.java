/*
 * Holder for one questionnaire instance: id, name, type, status, doctor_id and begin_date, the
 * patient's name, age, sex, card and mobile, and a list of QuestionnaireSubjectBean subjects. Each
 * subject carries its own SubjectAnswerBean list, so this class sits at the top of a three-level
 * tree. All scalar fields are strings that start null and are neither parsed nor validated.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class WenzhendanBean {
    private String questionnaire_id;
    private String questionnaire_name;
    private String type;
    /**
     * status and type are raw strings, and this class defines no allowed set of values for either.
     */
    private String status;
    private String doctor_id;
    private String begin_date;
    /**
     * Patient details sit here as five flat strings rather than a nested object, and each one is
     * set separately.
     */
    private String patient_name;
    /**
     * patient_age is text, so a value like "42" needs parsing before any numeric check.
     */
    private String patient_age;
    private String patient_sex;
    private String patient_card;
    private String patient_mobile;
    /**
     * The list reference is stored as given, and it stays null, not empty, until
     * setQuestionnaire_subject runs.
     */
    private List<QuestionnaireSubjectBean> questionnaire_subject;

    public String getQuestionnaire_id() {
        return questionnaire_id;
    }

    public void setQuestionnaire_id(String questionnaire_id) {
        this.questionnaire_id = questionnaire_id;
    }

    public String getQuestionnaire_name() {
        return questionnaire_name;
    }

    public void setQuestionnaire_name(String questionnaire_name) {
        this.questionnaire_name = questionnaire_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_age() {
        return patient_age;
    }

    public void setPatient_age(String patient_age) {
        this.patient_age = patient_age;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPatient_card() {
        return patient_card;
    }

    public void setPatient_card(String patient_card) {
        this.patient_card = patient_card;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public List<QuestionnaireSubjectBean> getQuestionnaire_subject() {
        return questionnaire_subject;
    }

    public void setQuestionnaire_subject(List<QuestionnaireSubjectBean> questionnaire_subject) {
        this.questionnaire_subject = questionnaire_subject;
    }
}
