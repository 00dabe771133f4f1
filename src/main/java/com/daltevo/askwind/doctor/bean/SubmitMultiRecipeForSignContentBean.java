/*
 * Describes one item inside a recipe list entry as a flat set of strings covering drug names,
 * amounts, usage, frequency, commission, decoction and course details. Every accessor stores or
 * returns its field unchanged. Fields the caller leaves unset stay null, and nothing checks that
 * related fields agree.
 */
package com.daltevo.askwind.doctor.bean;

public class SubmitMultiRecipeForSignContentBean {

    private String type;

    /**
     * saleCommission and commission are two unrelated fields; neither is derived from the other.
     */
    public String getSaleCommission() {
        return saleCommission;
    }

    public void setSaleCommission(String saleCommission) {
        this.saleCommission = saleCommission;
    }

    private String saleCommission;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * drugWeight is plain text, so its unit and format are whatever the caller supplies.
     */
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


    public String getNeedle_knife_name() {
        return needle_knife_name;
    }

    public void setNeedle_knife_name(String needle_knife_name) {
        this.needle_knife_name = needle_knife_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * drug_name2 is independent of drug_name; setting one leaves the other as it was.
     */
    public String getDrug_name2() {
        return drug_name2;
    }

    public void setDrug_name2(String drug_name2) {
        this.drug_name2 = drug_name2;
    }

    /**
     * drugFrequency and drugFrequencyId, like usage and usageId, are stored separately. The class
     * never updates one when the other changes, so callers must set both to keep them consistent.
     */
    public String getDrugFrequency() {
        return drugFrequency;
    }

    public void setDrugFrequency(String drugFrequency) {
        this.drugFrequency = drugFrequency;
    }

    public String getDrug_money() {
        return drug_money;
    }

    public void setDrug_money(String drug_money) {
        this.drug_money = drug_money;
    }

    /**
     * id is this item's own field, separate from the order_id and other identifiers held on
     * SubmitMultiRecipeForSignBean.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    /**
     * num, drugNum and dosageNum are three separate count fields, all kept as text with no numeric
     * check; a value like "3" is stored as a string, not a number.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getMedication_time() {
        return medication_time;
    }

    public void setMedication_time(String medication_time) {
        this.medication_time = medication_time;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    private String commission;
    private String url;
    /**
     * 针灸名
     */
    private String needle_knife_name;


    //中药
    private String course;
    /**
     * dosage relates to dosis_unit and dosageNum only by name; the class keeps no link between
     * them.
     */
    private String dosage;


    public String getDosis_unit() {
        return dosis_unit;
    }

    public void setDosis_unit(String dosis_unit) {
        this.dosis_unit = dosis_unit;
    }

    private String dosis_unit;

    public String getDrugFrequencyId() {
        return drugFrequencyId;
    }

    public void setDrugFrequencyId(String drugFrequencyId) {
        this.drugFrequencyId = drugFrequencyId;
    }

    public String getUsageId() {
        return usageId;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    private String drugFrequencyId;
    private String usageId;


    private String drug_name2;
    private String drug_name;
    private String drug_money;
    private String id;
    private String drugFrequency;
    private String other;


    private String usage;
    private String num;
    private String medication_time;

    private String drugWeight;
    private String drugNum;

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }


    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    /**
     * decoct_id and decoct_type form another id and value pair that is never checked for
     * consistency.
     */
    private String dosageNum;
    private String decoct_id;
    private String decoct_type;

    public String getDosageNum() {
        return dosageNum;
    }

    public void setDosageNum(String dosageNum) {
        this.dosageNum = dosageNum;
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

}
