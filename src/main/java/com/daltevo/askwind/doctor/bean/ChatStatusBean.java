/*
 * Holds status values as plain Strings: age, questionnaire and order state codes, three money
 * amounts, an order code, start and end times, and consultation mode and count. Each getter
 * returns exactly what was set, with no parsing, so every code comparison and every sum is left to
 * the caller.
 */
package com.daltevo.askwind.doctor.bean;

public class ChatStatusBean {
    private String openWxapplet;
    private String age;//年龄
    /**
     * Codes are Strings, so test them as "0".equals(getQuestionnaire_status()). With the literal
     * first, a null field reads as false instead of throwing.
     */
    private String questionnaire_status;//0已填写1未填写
    private String status_flag;//状态
    /**
     * money, deliver_fee and service_money are amounts in text. Parse them, for example with new
     * BigDecimal, before any arithmetic, because + on Strings joins them rather than adding them.
     */
    private String money;//合计
    private String deliver_fee;//配送费
    private String service_money;//服务费
    private String order_code;//订单号
    /**
     * Both times are kept as text in whatever format was set, so computing a duration needs them
     * parsed first.
     */
    private String startTime;//开始时间
    private String endTime;//开始时间系统当前时间
    /**
     * The same String rule applies here: compare with equals, never ==, which only tests
     * references.
     */
    private String status;//1待配药 2已完成 3配药中患者取消待配药
    private String modeofConsultation;//问诊方式大属性
    private String sumConsulting;//问诊总条数

    public String getSumConsulting() {
        return sumConsulting;
    }

    public void setSumConsulting(String sumConsulting) {
        this.sumConsulting = sumConsulting;
    }

    public String getModeofConsultation() {
        return modeofConsultation;
    }

    public void setModeofConsultation(String modeofConsultation) {
        this.modeofConsultation = modeofConsultation;
    }

    public String getOpenWxapplet() {
        return openWxapplet;
    }

    public void setOpenWxapplet(String openWxapplet) {
        this.openWxapplet = openWxapplet;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getQuestionnaire_status() {
        return questionnaire_status;
    }

    public void setQuestionnaire_status(String questionnaire_status) {
        this.questionnaire_status = questionnaire_status;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(String deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public String getService_money() {
        return service_money;
    }

    public void setService_money(String service_money) {
        this.service_money = service_money;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
