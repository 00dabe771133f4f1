/*
 * Holds one prescription-style record built from a list of ChufangMubanAddBean drug entries plus
 * String fields covering identifiers, company details, quantities, notes and fees. Every field,
 * including those commented as weights, counts and fees, is stored as text, so any calculation
 * parses values outside this class. Getters and setters pass values and the list reference
 * straight through, with no checks. Unset fields read as null. The class implements Serializable,
 * so an instance can be written and read through Java object serialization together with its list.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime computes one from the class shape, so any field
 * change breaks reading earlier serialized instances. Serializing also requires drugs_data and
 * each of its elements to be serializable.
 */
public class ZhongyaoXiyaoBeanChaoliang implements Serializable {
    private String prescriptionNum;
    private String disease_differentiation;
    private String syndrome_differentiation;

    private String type;
    private String drug_type_name;
    /**
     * Null until setDrugs_data runs; callers iterating it need a null check.
     */
    private List<ChufangMubanAddBean> drugs_data;

    private String company_name;
    private String company_id;//厂家id
    private String company_url;//厂家图标

    /**
     * These quantities are text, so a value such as "3" must be parsed before use. Empty or
     * non-numeric strings fail that parse, and this class does not guard against them.
     */
    private String agent_sum;//饮片总重量
    private String day_agent;//天数
    private String agent_count;//每日饮片份数

    private String is_decocting;//代客煎煮
    private String contraindications;//饮片禁忌
    private String medication_time;//服药时间
    private String supplement;//补充事项

    /**
     * Fees are stored separately and never totalled here; any sum is computed by the caller after
     * parsing each String.
     */
    private String drug_fee;//药材费
    private String service_charge;//服务费
    private String deliver_fee;//快递费

    public String getPrescriptionNum() {
        return prescriptionNum;
    }

    public void setPrescriptionNum(String prescriptionNum) {
        this.prescriptionNum = prescriptionNum;
    }

    public String getDisease_differentiation() {
        return disease_differentiation;
    }

    public void setDisease_differentiation(String disease_differentiation) {
        this.disease_differentiation = disease_differentiation;
    }

    public String getSyndrome_differentiation() {
        return syndrome_differentiation;
    }

    public void setSyndrome_differentiation(String syndrome_differentiation) {
        this.syndrome_differentiation = syndrome_differentiation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDrug_type_name() {
        return drug_type_name;
    }

    public void setDrug_type_name(String drug_type_name) {
        this.drug_type_name = drug_type_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_url() {
        return company_url;
    }

    public void setCompany_url(String company_url) {
        this.company_url = company_url;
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

    public String getIs_decocting() {
        return is_decocting;
    }

    public void setIs_decocting(String is_decocting) {
        this.is_decocting = is_decocting;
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

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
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

    public String getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(String deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this record directly.
     */
    public List<ChufangMubanAddBean> getDrugs_data() {
        return drugs_data;
    }

    /**
     * Stores the given list without copying, so the caller and this bean share one list afterward.
     */
    public void setDrugs_data(List<ChufangMubanAddBean> drugs_data) {
        this.drugs_data = drugs_data;
    }
}
