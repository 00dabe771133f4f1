/*
 * Holds the detail of one consultation: order and case identifiers, patient fields, diagnosis
 * text, image lists, questionnaire entries as QuestionnaireSubjectBean items, recipes as
 * BingliInfoChuffangBean items and timing strings. Each field has a plain getter and setter that
 * store and return the value unchanged, and no field is derived from another. Several values
 * appear twice, once with underscores and once in camel case. The two copies are independent
 * fields, so a caller must read whichever one was actually filled.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

/**
 * 问诊单详情
 */
public class OrdersByLkCodeNndDoctorCodeBean {
    private String order_code; //订单号
    private String case_id; //病例ID
    private String consultation_date; //就诊日期
    private String diagnosis; //手动诊断
    private String createDate; //病例创建时间
    /**
     * createDate and create_date are distinct fields with their own accessors. setCreateDate
     * leaves create_date untouched, and the reverse is also true, so a value stored under one name
     * reads back as null from the other.
     */
    private String create_date;
    private String disease_differentiation; //辩病
    private String syndrome_differentiation; //辩证

    /**
     * imgBigList and patientImgBigList are separate lists of strings. Their getters return the
     * stored list itself, so edits through a returned list change the bean.
     */
    private List<String> imgBigList;

    private String remarks; //备注
    /**
     * doctor_imgs is a single string, while imgBigList and patientImgBigList are lists; this class
     * does not split one into the other or join them.
     */
    private String doctor_imgs; //医生上传的图片
    /**
     * patient_details and patientDetails are another such pair, so getPatient_details and
     * getPatientDetails read different fields.
     */
    private String patient_details;
    private List<String> patientImgBigList;

    /**
     * patientCard and patientMobile repeat patient_card and patient_mobile in camel case. Nothing
     * here copies values between them, so a caller that reads one form gets null if only the other
     * was set.
     */
    private String patientCard;
    private String patientMobile;
    private String patientAllergies;
    private String patientIllness;


    private String patient_name; //患者名称
    /**
     * patient_age is a string and is never parsed, so comparing ages needs conversion first: as
     * text, "9" compares greater than "12".
     */
    private String patient_age; //患者年龄
    private String patient_card; //患者身份证号
    private String patient_mobile; //患者手机号
    private String patient_sex; //患者性别

    /**
     * questionnaire_subject and recipes are lists that the getters return by reference. Both are
     * left null when not set, so callers that iterate over them should check for null first.
     */
    private List<QuestionnaireSubjectBean> questionnaire_subject;
    //处方信息，数组
    private List<BingliInfoChuffangBean> recipes;

    /**
     * modeofConsultation and offlineDiagnosis are text fields, and this class enforces no set of
     * allowed values for them.
     */
    private String modeofConsultation;  //问诊方式
    private String offlineDiagnosis;
    private String patientDetails;

    /**
     * startTime, endTime and videoTime are independent strings. videoTime is not computed from the
     * other two, so it keeps whatever value its setter received.
     */
    private String startTime;
    private String endTime;
    private String videoTime;
    /**
     * imgList holds BankBean items, unlike the String lists above. Its getter returns the same
     * list reference, and the field is null until set.
     */
    private List<BankBean> imgList;

    public List<BankBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<BankBean> imgList) {
        this.imgList = imgList;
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

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getModeofConsultation() {
        return modeofConsultation;
    }

    public void setModeofConsultation(String modeofConsultation) {
        this.modeofConsultation = modeofConsultation;
    }

    public String getOfflineDiagnosis() {
        return offlineDiagnosis;
    }

    public void setOfflineDiagnosis(String offlineDiagnosis) {
        this.offlineDiagnosis = offlineDiagnosis;
    }

    public String getPatientDetails() {
        return patientDetails;
    }

    public void setPatientDetails(String patientDetails) {
        this.patientDetails = patientDetails;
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

    public String getPatientCard() {
        return patientCard;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public void setPatientCard(String patientCard) {
        this.patientCard = patientCard;
    }

    public List<QuestionnaireSubjectBean> getQuestionnaire_subject() {
        return questionnaire_subject;
    }

    public void setQuestionnaire_subject(List<QuestionnaireSubjectBean> questionnaire_subject) {
        this.questionnaire_subject = questionnaire_subject;
    }

    public List<BingliInfoChuffangBean> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<BingliInfoChuffangBean> recipes) {
        this.recipes = recipes;
    }

    public String getDisease_differentiation() {
        return disease_differentiation;
    }

    public void setDisease_differentiation(String disease_differentiation) {
        this.disease_differentiation = disease_differentiation;
    }

    public List<String> getPatientImgBigList() {
        return patientImgBigList;
    }

    public void setPatientImgBigList(List<String> patientImgBigList) {
        this.patientImgBigList = patientImgBigList;
    }

    public List<String> getImgBigList() {
        return imgBigList;
    }

    public void setImgBigList(List<String> imgBigList) {
        this.imgBigList = imgBigList;
    }

    public String getDoctor_imgs() {
        return doctor_imgs;
    }

    public void setDoctor_imgs(String doctor_imgs) {
        this.doctor_imgs = doctor_imgs;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSyndrome_differentiation() {
        return syndrome_differentiation;
    }

    public void setSyndrome_differentiation(String syndrome_differentiation) {
        this.syndrome_differentiation = syndrome_differentiation;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getConsultation_date() {
        return consultation_date;
    }

    public void setConsultation_date(String consultation_date) {
        this.consultation_date = consultation_date;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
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

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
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

    public String getCreate_date() {
        return create_date;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getPatient_details() {
        return patient_details;
    }

    public void setPatient_details(String patient_details) {
        this.patient_details = patient_details;
    }
}
