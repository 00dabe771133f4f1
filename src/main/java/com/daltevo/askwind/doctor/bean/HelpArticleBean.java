/*
 * Holds one help article as eighteen String fields: article and doctor ids, titles and names,
 * hospital, creation date, status, drug type, and text sections such as usage_dosage,
 * prescription_composition and efficacy_indications. Every getter returns its field as stored,
 * null until its setter runs. No method formats, validates or links fields.
 */
package com.daltevo.askwind.doctor.bean;

public class HelpArticleBean {

    private String careful;
    /**
     * article_id and doctor_id are text ids. Compare them with equals, because == on Strings
     * checks identity, not content.
     */
    private String article_id;
    private String adverse_reactions;
    private String doctor_id;
    private String article_title;
    private String usage_dosage;
    private String prescription_composition;
    /**
     * medical_talk and medical_talk_url are independent fields. Either can be set without the
     * other, so check each one for null before use.
     */
    private String medical_talk;
    private String medical_talk_url;
    private String doctor_title;
    /**
     * status is a String code with no values listed here. Compare it with equals called on a
     * literal, so that a null status reads as false.
     */
    private String status;
    private String hospital_name;
    /**
     * create_date is kept as text in whatever format was set. Sorting articles by it as Strings
     * matches date order only when every value uses the same zero-padded format.
     */
    private String create_date;
    private String patient_cases;
    private String forbidden_population;
    private String doctor_name;
    private String efficacy_indications;
    /**
     * drug_type also exists on BingliInfoChuffangBean under the same name. The two classes share
     * no code, so a change to one field does not reach the other.
     */
    private String drug_type;

    public String getMedical_talk_url() {
        return medical_talk_url;
    }

    public void setMedical_talk_url(String medical_talk_url) {
        this.medical_talk_url = medical_talk_url;
    }

    public String getCareful() {
        return careful;
    }

    public void setCareful(String careful) {
        this.careful = careful;
    }

    public String getDoctor_title() {
        return doctor_title;
    }

    public void setDoctor_title(String doctor_title) {
        this.doctor_title = doctor_title;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getAdverse_reactions() {
        return adverse_reactions;
    }

    public void setAdverse_reactions(String adverse_reactions) {
        this.adverse_reactions = adverse_reactions;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getUsage_dosage() {
        return usage_dosage;
    }

    public void setUsage_dosage(String usage_dosage) {
        this.usage_dosage = usage_dosage;
    }

    public String getPrescription_composition() {
        return prescription_composition;
    }

    public void setPrescription_composition(String prescription_composition) {
        this.prescription_composition = prescription_composition;
    }

    public String getMedical_talk() {
        return medical_talk;
    }

    public void setMedical_talk(String medical_talk) {
        this.medical_talk = medical_talk;
    }

    public String getDrug_type() {
        return drug_type;
    }

    public void setDrug_type(String drug_type) {
        this.drug_type = drug_type;
    }

    public String getEfficacy_indications() {
        return efficacy_indications;
    }

    public void setEfficacy_indications(String efficacy_indications) {
        this.efficacy_indications = efficacy_indications;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getPatient_cases() {
        return patient_cases;
    }

    public void setPatient_cases(String patient_cases) {
        this.patient_cases = patient_cases;
    }

    public String getForbidden_population() {
        return forbidden_population;
    }

    public void setForbidden_population(String forbidden_population) {
        this.forbidden_population = forbidden_population;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }
}
