/*
 * Flat holder for one order record with 29 string fields covering order codes, patient and doctor
 * details, money amounts, dates and status. Every value, including ages, amounts and date parts,
 * is a String, so no parsing, arithmetic or validation happens here, and callers must convert
 * values before comparing or summing them. Fields start null and change only through their
 * setters. The class keeps snake_case and camelCase names side by side exactly as declared.
 */
package com.daltevo.askwind.doctor.bean;

public class OrderBean {
    private String type;
    /**
     * order_code and order_num are two separate strings; nothing here links them or checks them
     * against each other.
     */
    private String order_code;
    private String order_num;
    private String name;
    /**
     * Patient fields mix camelCase and snake_case, as in patientName beside patient_id, and each
     * accessor follows its field's spelling exactly, so code reading them must use these exact
     * names.
     */
    private String patientName;
    private String patientSex;
    /**
     * patientAge is text, so a caller must parse an age such as "35" before any numeric use; a
     * non-numeric value is stored as given.
     */
    private String patientAge;
    private String patient_id;
    private String patientMobile;
    private String doctorMobile;
    private String head_img;
    private String create_date;
    /**
     * service_charge, money and drug_fee are separate amount strings and no total is computed from
     * them here; "10" and "25" stay two strings and never become 35.
     */
    private String service_charge;
    private String money;
    private String drug_fee;
    private String drug_type;
    /**
     * status is a raw string, and the class defines no set of allowed values for it.
     */
    private String status;
    private String modeofConsultation;
    private String recipeId;
    private String sameBatch;
    /**
     * income and aftertaxIncome are stored independently; nothing here derives one from the other.
     */
    private String income;
    private String aftertaxIncome;
    private String date;
    /**
     * sumMoney is its own field, set directly, and is not summed from money or any other amount in
     * this class.
     */
    private String sumMoney;
    /**
     * myear, mmonth and mday hold date parts as separate strings alongside date and create_date,
     * and no code here keeps them consistent with each other.
     */
    private String myear;
    private String mmonth;
    private String mday;
    /**
     * shouyimoney and shouyitimetype are plain strings with no parsing and no default values.
     */
    private String shouyimoney;
    private String shouyitimetype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public String getDoctorMobile() {
        return doctorMobile;
    }

    public void setDoctorMobile(String doctorMobile) {
        this.doctorMobile = doctorMobile;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDrug_fee() {
        return drug_fee;
    }

    public void setDrug_fee(String drug_fee) {
        this.drug_fee = drug_fee;
    }

    public String getDrug_type() {
        return drug_type;
    }

    public void setDrug_type(String drug_type) {
        this.drug_type = drug_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModeofConsultation() {
        return modeofConsultation;
    }

    public void setModeofConsultation(String modeofConsultation) {
        this.modeofConsultation = modeofConsultation;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getSameBatch() {
        return sameBatch;
    }

    public void setSameBatch(String sameBatch) {
        this.sameBatch = sameBatch;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getAftertaxIncome() {
        return aftertaxIncome;
    }

    public void setAftertaxIncome(String aftertaxIncome) {
        this.aftertaxIncome = aftertaxIncome;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getMyear() {
        return myear;
    }

    public void setMyear(String myear) {
        this.myear = myear;
    }

    public String getMmonth() {
        return mmonth;
    }

    public void setMmonth(String mmonth) {
        this.mmonth = mmonth;
    }

    public String getMday() {
        return mday;
    }

    public void setMday(String mday) {
        this.mday = mday;
    }

    public String getShouyimoney() {
        return shouyimoney;
    }

    public void setShouyimoney(String shouyimoney) {
        this.shouyimoney = shouyimoney;
    }

    public String getShouyitimetype() {
        return shouyitimetype;
    }

    public void setShouyitimetype(String shouyitimetype) {
        this.shouyitimetype = shouyitimetype;
    }
}
