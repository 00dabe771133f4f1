/*
 * Carries one drug entry as a plain mutable record of twenty-six private fields, each read and
 * written only through its own getter and setter. Nothing is validated, derived or computed; every
 * setter stores exactly what it receives. Because it implements Serializable, instances can go
 * through Java object serialization, and ZhongyaoXiyaoBean keeps a list of them. No constructor is
 * declared and no field is final, so a new instance has every String null and every int 0 until
 * its setters run.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field therefore makes previously serialized instances fail to
 * deserialize.
 */
public class XiyaoBean implements Serializable {

    private String name;
    private String commission;
    private String id;
    private String buchong;
    /**
     * Only day, kaiyaoliang and dancijiliang are ints, and they read as 0 when never set. Every
     * other field reads as null in that case, so callers cannot tell an unset int from a real
     * zero.
     */
    private int day;
    /**
     * Accessor names copy the field names exactly, underscores included, as in getDrug_name2.
     * Renaming a field without renaming its accessors, or the reverse, breaks that pairing.
     */
    private String drug_name2;
    /**
     * Money, number, weight and commission values are held as Strings. Any arithmetic on them
     * needs parsing by the caller, which has to handle null and non-numeric text.
     */
    private String drug_money;
    private String guige;
    private String dosis_unit;
    private String drugFrequency;
    private String pinlvid;
    private String tujingid;
    private String frequency;
    private int kaiyaoliang;
    private int dancijiliang;
    private String pinlv;
    private String tujing;
    private String specifications;
    private String is_oral;
    private String other;
    private String single;
    private String drugType;
    private String drugNum;
    private String drugWeight;
    private String type;
    private String saleCommission;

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

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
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

    public String getDrugFrequency() {
        return drugFrequency;
    }

    public void setDrugFrequency(String drugFrequency) {
        this.drugFrequency = drugFrequency;
    }

    public String getId() {
        return id;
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

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getDrug_name2() {
        return drug_name2;
    }

    public void setDrug_name2(String drug_name2) {
        this.drug_name2 = drug_name2;
    }

    public String getDosis_unit() {
        return dosis_unit;
    }

    public void setDosis_unit(String dosis_unit) {
        this.dosis_unit = dosis_unit;
    }

    public String getPinlvid() {
        return pinlvid;
    }

    public void setPinlvid(String pinlvid) {
        this.pinlvid = pinlvid;
    }

    public String getTujingid() {
        return tujingid;
    }

    public void setTujingid(String tujingid) {
        this.tujingid = tujingid;
    }

    public int getKaiyaoliang() {
        return kaiyaoliang;
    }

    /**
     * Accepts any int, including zero or negative values; no range is enforced here.
     */
    public void setKaiyaoliang(int kaiyaoliang) {
        this.kaiyaoliang = kaiyaoliang;
    }

    public int getDancijiliang() {
        return dancijiliang;
    }

    public void setDancijiliang(int dancijiliang) {
        this.dancijiliang = dancijiliang;
    }

    public String getPinlv() {
        return pinlv;
    }

    public void setPinlv(String pinlv) {
        this.pinlv = pinlv;
    }

    public String getTujing() {
        return tujing;
    }

    public void setTujing(String tujing) {
        this.tujing = tujing;
    }

    public int getDay() {
        return day;
    }

    /**
     * Like the other int setters, this stores the value unchecked, so a day count of 0 is
     * indistinguishable from one that was never set.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public String getBuchong() {
        return buchong;
    }

    public void setBuchong(String buchong) {
        this.buchong = buchong;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
