/*
 * Carries a flat set of account, profile and earnings values, almost all as strings, through
 * getter and setter pairs that store and return each value unchanged. Nothing is parsed, checked
 * or derived here. Any arithmetic on the money fields or counts therefore needs the caller to
 * convert the text first and to handle null or non-numeric values. The only primitive is research,
 * an int that reads as 0 until set.
 */
package com.daltevo.askwind.doctor.bean;

public class MyBean {

    /**
     * Field names mix underscore and camel-case styles, and each accessor name follows its field
     * exactly, so getTitle_name pairs with title_name and not with title.
     */
    private String title_name;
    private String agreementUrl;
    private String status;
    private String id;
    private String name;
    /**
     * consultation_fee, money, totle_price, sumServiceMoney and the aftertax fields are all held
     * as text. Comparing them with compareTo orders them as strings, so "9" sorts after "10".
     */
    private String consultation_fee;
    private String money;
    private String order_count;
    private String img1;
    private String title;
    private String user_count;
    private String sumServiceMoney;
    private String label_status;
    private String sumPrescription;
    private String totle_price;
    /**
     * Because research is an int, it cannot tell an unset value from an explicit 0; both read back
     * as 0.
     */
    private int research;
    private String authentication_status;
    /**
     * isBankCard and the status fields are strings, not booleans, so callers must compare them
     * against whatever text values they expect. A null value means the field was never set.
     */
    private String isBankCard;
    private String signature_status;
    private String all;
    private String aftertaxAll;
    private String registersumServiceMoney;    //账户余额限制总数
    private String othersumCashwithdrawal;     //账户余额未限制总数
    private String aftertaxMoney;


    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getIsBankCard() {
        return isBankCard;
    }

    public void setIsBankCard(String isBankCard) {
        this.isBankCard = isBankCard;
    }

    public String getSignature_status() {
        return signature_status;
    }

    public void setSignature_status(String signature_status) {
        this.signature_status = signature_status;
    }

    public String getAuthentication_status() {
        return authentication_status;
    }

    public void setAuthentication_status(String authentication_status) {
        this.authentication_status = authentication_status;
    }

    public int getResearch() {
        return research;
    }

    public void setResearch(int research) {
        this.research = research;
    }

    public String getTotle_price() {
        return totle_price;
    }

    public void setTotle_price(String totle_price) {
        this.totle_price = totle_price;
    }

    public String getSumPrescription() {
        return sumPrescription;
    }

    public void setSumPrescription(String sumPrescription) {
        this.sumPrescription = sumPrescription;
    }

    public String getLabel_status() {
        return label_status;
    }

    public void setLabel_status(String label_status) {
        this.label_status = label_status;
    }

    public String getSumServiceMoney() {
        return sumServiceMoney;
    }

    public void setSumServiceMoney(String sumServiceMoney) {
        this.sumServiceMoney = sumServiceMoney;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(String consultation_fee) {
        this.consultation_fee = consultation_fee;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDrug_fee() {
        return drug_fee;
    }

    public void setDrug_fee(String drug_fee) {
        this.drug_fee = drug_fee;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    /**
     * drug_fee is declared below the accessors that use it. Java resolves fields regardless of
     * declaration order, so getDrug_fee and setDrug_fee above work on this field.
     */
    private String drug_fee;

    /**
     * all and aftertaxAll have their getters here and their setters further down. They are
     * independent fields, so setting one never changes the other.
     */
    public String getAll() {
        return all;
    }

    public String getAftertaxAll() {
        return aftertaxAll;
    }

    /**
     * aftertaxMoney is also separate from money, and nothing here keeps the two in step.
     */
    public String getAftertaxMoney() {
        return aftertaxMoney;
    }

    public void setAftertaxMoney(String aftertaxMoney) {
        this.aftertaxMoney = aftertaxMoney;
    }

    public void setAftertaxAll(String aftertaxAll) {
        this.aftertaxAll = aftertaxAll;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getRegistersumServiceMoney() {
        return registersumServiceMoney;
    }

    public void setRegistersumServiceMoney(String registersumServiceMoney) {
        this.registersumServiceMoney = registersumServiceMoney;
    }

    public String getOthersumCashwithdrawal() {
        return othersumCashwithdrawal;
    }

    public void setOthersumCashwithdrawal(String othersumCashwithdrawal) {
        this.othersumCashwithdrawal = othersumCashwithdrawal;
    }
}
