/*
 * Holds one ChufangMuban entry as Strings for every value except the excess flag. Several values
 * come in pairs of a display name and an id or code, and the bean does not keep a pair in step:
 * each setter changes only its own field. Being Serializable, an instance can be written whole by
 * Java serialization, for example into an Android Bundle.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and bytes written with the older shape then fail to read
 * back with InvalidClassException.
 */
public class ChufangMubanAddBean  implements Serializable {

    private String id;
    private String drug_name;
    private String company_name;
    private String medication_time;
    private String num;
    private String usage;
    /**
     * decoct_id and decoct_type are separate codes. Setting one leaves the other as it was, so a
     * caller that changes one must decide the other itself.
     */
    private String decoct_id;//是否代煎
    private String decoct_type;//代煎1默认 2自定义
    private String dosis_unit;
    private String other;
    private String course;


    /**
     * dosageNum and dosage are separate texts; neither is derived from the other.
     */
    private String single;
    private String dosageNum;
    private String dosage;
    /**
     * frequency_name, specifications_name and usage_name pair with frequency, specifications and
     * usage. Changing one side does not update the other, so set both together.
     */
    private String frequency_name;
    private String specifications_name;
    private String usage_name;

    private String needle_knife_name;

    /**
     * Kept apart from drug_name. Nothing here copies one into the other, so callers choose which
     * one to send.
     */
    private String drug_name2;//展示输入框有值传值
    private String type;//处方类型
    private String frequency;//服药频次
    private String specifications;//剂型
    /**
     * A flag stored as text; compare it with equals called on a literal, so that null reads as
     * false.
     */
    private String is_oral;//服用剂量 0没选 1选了

    /**
     * drugWeight and drugNum are held as text, so any arithmetic with them needs parsing and a
     * null check.
     */
    private String drugWeight;//标签重量
    private String drugNum;//标签袋数
    /**
     * islast and drugType are read together, as their comments state. Both are Strings, so the
     * check needs two equals calls, and either may be null.
     */
    private String islast;//1属于常用处方新建
    private String drugType;//结合islast来判断  2默认常用处方

    /**
     * commission, saleCommission and drug_money are money values in text. Parse them, for example
     * with BigDecimal, before adding, because + on Strings concatenates.
     */
    private String commission;
    private String saleCommission;//销售分佣
    private String drug_money;
    /**
     * usageId and drugFrequencyId are stored beside usage and drugFrequency without any lookup. An
     * id and its label can therefore disagree if only one of them is set.
     */
    private String usageId;//用法id
    private String drugFrequencyId;//id
    private String drugFrequency;//处方用法新建展示

    /**
     * The only primitive field. It starts as false, so an entry whose setExcess was never called
     * reads as not excess, and it can never be null.
     */
    private boolean excess;

    public String getSaleCommission() {
        return saleCommission;
    }

    public void setSaleCommission(String saleCommission) {
        this.saleCommission = saleCommission;
    }

    public String getNeedle_knife_name() {
        return needle_knife_name;
    }

    public void setNeedle_knife_name(String needle_knife_name) {
        this.needle_knife_name = needle_knife_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDrugWeight() {
        return drugWeight;
    }

    public void setDrugWeight(String drugWeight) {
        this.drugWeight = drugWeight;
    }

    public String getDrugNum() {
        return drugNum;
    }

    public void setDrugNum(String drugNum) {
        this.drugNum = drugNum;
    }

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public String getIslast() {
        return islast;
    }

    public void setIslast(String islast) {
        this.islast = islast;
    }

    public String getUsage_name() {
        return usage_name;
    }

    public void setUsage_name(String usage_name) {
        this.usage_name = usage_name;
    }

    public String getSpecifications_name() {
        return specifications_name;
    }

    public void setSpecifications_name(String specifications_name) {
        this.specifications_name = specifications_name;
    }

    public String getFrequency_name() {
        return frequency_name;
    }

    public void setFrequency_name(String frequency_name) {
        this.frequency_name = frequency_name;
    }

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public String getIs_oral() {
        return is_oral;
    }

    public void setIs_oral(String is_oral) {
        this.is_oral = is_oral;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getDosageNum() {
        return dosageNum;
    }

    public void setDosageNum(String dosageNum) {
        this.dosageNum = dosageNum;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getMedication_time() {
        return medication_time;
    }

    public void setMedication_time(String medication_time) {
        this.medication_time = medication_time;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDrug_name2() {
        return drug_name2;
    }

    public void setDrug_name2(String drug_name2) {
        this.drug_name2 = drug_name2;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    public String getDosis_unit() {
        return dosis_unit;
    }

    public String getDrugFrequencyId() {
        return drugFrequencyId;
    }

    public void setDrugFrequencyId(String drugFrequencyId) {
        this.drugFrequencyId = drugFrequencyId;
    }

    public void setDosis_unit(String dosis_unit) {
        this.dosis_unit = dosis_unit;
    }

    public String getId() {
        return id;
    }

    public String getDrugFrequency() {
        return drugFrequency;
    }

    public void setDrugFrequency(String drugFrequency) {
        this.drugFrequency = drugFrequency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDrug_money() {
        return drug_money;
    }

    public void setDrug_money(String drug_money) {
        this.drug_money = drug_money;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUsage() {
        return usage;
    }

    public String getUsageId() {
        return usageId;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDecoct_id() {
        return decoct_id;
    }

    public void setDecoct_id(String decoct_id) {
        this.decoct_id = decoct_id;
    }

    public String getDecoct_type() {
        return decoct_type;
    }

    public void setDecoct_type(String decoct_type) {
        this.decoct_type = decoct_type;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public boolean isExcess() {
        return excess;
    }

    public void setExcess(boolean excess) {
        this.excess = excess;
    }
}
