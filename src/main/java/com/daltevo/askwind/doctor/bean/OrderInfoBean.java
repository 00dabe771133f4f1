/*
 * Holds the details returned for an order: fee amounts, patient and doctor fields, dosing fields,
 * merchant fields and a list of ChufangMubanAddBean items. Every value is stored as given and
 * returned unchanged by plain getter and setter pairs. No field is computed from another, so
 * totals and counts stay whatever the setter received. All amounts and counts are strings, so the
 * caller must parse them and be ready for null, since each field is null until set.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

/**
 * 智能选方后返回内容
 */
public class OrderInfoBean {

    private String order_code; //订单号
    /**
     * service_charge, deliver_fee and drug_fee are separate text fields, and this class does not
     * add them. Any order total has to be summed by the caller after parsing each one. For
     * example, "10.50", "8" and "100" sum to 118.50 as numbers but join to the string "10.508100"
     * if concatenated.
     */
    private String service_charge; //服务费
    /**
     * auditorName and doctor_name are separate fields and may hold different names; nothing here
     * links them.
     */
    private String auditorName; //审核医生名称
    private String depart_name; //科室名称
    private String deliver_fee; //邮费
    private String patient_name; //患者姓名
    private String patient_gender; //患者性别
    private String patient_age; //患者年龄
    private String doctor_name; //医生名称
    /**
     * disease_differentiation and syndrome_differentiation are kept as free text, and this class
     * enforces no fixed set of values for them.
     */
    private String disease_differentiation; //辩病
    private String company_url; //首页图片
    private String syndrome_differentiation; //辩证
    /**
     * createDate is a string and this class keeps no date type, so any date ordering or formatting
     * depends on the caller parsing it.
     */
    private String createDate; //订单创建时间
    private String saleCommission; //预计收入
    private String type; //  收入来源


    private String visit_day; //煎药周期

    /**
     * desc_info, oral_administration and medication_time are three independent text fields, so a
     * change to one leaves the others as they were.
     */
    private String desc_info; //服药方法
    /**
     * is_decocting is text rather than a boolean, so the caller compares it against the expected
     * string values. An unset field is null.
     */
    private String is_decocting; //代煎
    private String oral_administration; //口服时机
    private String company_name; //商家名称
    private String medication_time; //用法
    private String contraindications;
    /**
     * day_agent, agent_count, agent_sum and drug_type are stored independently. Nothing here
     * checks that one agrees with another, so setters can leave them inconsistent.
     */
    private String day_agent; //服用天数
    private String agent_count; //服药总天数
    private String drug_type; //剂量总数
    private String drug_type_name; //开药方式
    private String company_id; //商家ID
    private String agent_sum; //总计剂量
    private String supplement; //注明
    private String drug_fee; //饮片费用
    /**
     * drug_type_id and drug_type_name are two separate fields; setting one does not look up or
     * update the other.
     */
    private String drug_type_id; //类型ID
    /**
     * data_hide is plain text, and any codes it carries are interpreted by callers, not by this
     * class.
     */
    private String data_hide; //邮寄方式
    /**
     * The getter returns this same list reference, so adding or removing items through it changes
     * the bean's list. The field is null, not empty, until setDrugs_data is called.
     */
    private List<ChufangMubanAddBean> drugs_data; //处方


    public String getSaleCommission() {
        return saleCommission;
    }

    public void setSaleCommission(String saleCommission) {
        this.saleCommission = saleCommission;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getData_hide() {
        return data_hide;
    }

    public void setData_hide(String data_hide) {
        this.data_hide = data_hide;
    }

    public String getVisit_day() {
        return visit_day;
    }

    public void setVisit_day(String visit_day) {
        this.visit_day = visit_day;
    }

    public String getOral_administration() {
        return oral_administration;
    }

    public void setOral_administration(String oral_administration) {
        this.oral_administration = oral_administration;
    }

    public String getIs_decocting() {
        return is_decocting;
    }

    public void setIs_decocting(String is_decocting) {
        this.is_decocting = is_decocting;
    }

    public String getDrug_type_id() {
        return drug_type_id;
    }

    public void setDrug_type_id(String drug_type_id) {
        this.drug_type_id = drug_type_id;
    }

    public String getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(String deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public String getDesc_info() {
        return desc_info;
    }

    public void setDesc_info(String desc_info) {
        this.desc_info = desc_info;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public List<ChufangMubanAddBean> getDrugs_data() {
        return drugs_data;
    }

    public void setDrugs_data(List<ChufangMubanAddBean> drugs_data) {
        this.drugs_data = drugs_data;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_gender() {
        return patient_gender;
    }

    public void setPatient_gender(String patient_gender) {
        this.patient_gender = patient_gender;
    }

    public String getPatient_age() {
        return patient_age;
    }

    public void setPatient_age(String patient_age) {
        this.patient_age = patient_age;
    }

    public String getDepart_name() {
        return depart_name;
    }

    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    public String getDisease_differentiation() {
        return disease_differentiation;
    }

    public void setDisease_differentiation(String disease_differentiation) {
        this.disease_differentiation = disease_differentiation;
    }

    public String getDrug_type_name() {
        return drug_type_name;
    }

    public void setDrug_type_name(String drug_type_name) {
        this.drug_type_name = drug_type_name;
    }

    public String getDrug_type() {
        return drug_type;
    }

    public void setDrug_type(String drug_type) {
        this.drug_type = drug_type;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_url() {
        return company_url;
    }

    public void setCompany_url(String company_url) {
        this.company_url = company_url;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAgent_sum() {
        return agent_sum;
    }

    public void setAgent_sum(String agent_sum) {
        this.agent_sum = agent_sum;
    }

    public String getDay_agent() {
        return day_agent;
    }

    public void setDay_agent(String day_agent) {
        this.day_agent = day_agent;
    }

    public String getAgent_count() {
        return agent_count;
    }

    public void setAgent_count(String agent_count) {
        this.agent_count = agent_count;
    }

    public String getContraindications() {
        return contraindications;
    }

    public void setContraindications(String contraindications) {
        this.contraindications = contraindications;
    }

    public String getMedication_time() {
        return medication_time;
    }

    public void setMedication_time(String medication_time) {
        this.medication_time = medication_time;
    }

    public String getDrug_fee() {
        return drug_fee;
    }

    public void setDrug_fee(String drug_fee) {
        this.drug_fee = drug_fee;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getSyndrome_differentiation() {
        return syndrome_differentiation;
    }

    public void setSyndrome_differentiation(String syndrome_differentiation) {
        this.syndrome_differentiation = syndrome_differentiation;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }
}
