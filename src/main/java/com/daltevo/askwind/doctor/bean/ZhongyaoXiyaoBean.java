/*
 * Aggregates one order-like record combining a list of ChufangMubanAddBean entries, a list of
 * XiyaoBean drug entries, and String fields for names, ids, notes and several fees. The three int
 * counts start at 0 and every other field starts at null. Lists are shared by reference in both
 * directions: a getter returns the stored list, and a setter keeps the caller's list. As a result,
 * edits through either side show up in the other. The class implements Serializable, so
 * serializing an instance also serializes both lists and their elements.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if the list implementations and every element in zyaocai and xiyao
 * are serializable. XiyaoBean is; with no serialVersionUID declared, field changes here break
 * earlier serialized forms.
 */
public class ZhongyaoXiyaoBean implements Serializable {


    private String yaochangid;
    private String zxtype;
    private String yaochangicon;
    private String yaochangname;

    private String zYizhuJinji;
    private String zYizhuYongyaotime;
    private String zYizhuGuominshi;

    /**
     * All fee and money values are Strings, so summing them into a total needs parsing by the
     * caller, with null and malformed text handled there.
     */
    private String yaofei;
    private String fuwufei;
    private String kuaidifei;
    private String drug_money;
    private String drugFrequency;
    private String xyzcyFuwufei;
    private String salexyzcyyaofei;

    /**
     * These three ints default to 0 when unset, and their setters accept any int, including
     * negative values.
     */
    private int dayji;
    private int jici;
    private int gongji;

    private String is_decocting;
    /**
     * Either list may be null if its setter was never called, so callers should check before
     * iterating.
     */
    private List<ChufangMubanAddBean> zyaocai;
    private List<XiyaoBean> xiyao;
    private String oral_administration;
    private String drugNum;

    public String getDrugNum() {
        return drugNum;
    }

    public void setDrugNum(String drugNum) {
        this.drugNum = drugNum;
    }

    public String getOral_administration() {
        return oral_administration;
    }

    public void setOral_administration(String oral_administration) {
        this.oral_administration = oral_administration;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this bean.
     */
    public List<ChufangMubanAddBean> getZyaocai() {
        return zyaocai;
    }

    public int getDayji() {
        return dayji;
    }

    public void setDayji(int dayji) {
        this.dayji = dayji;
    }

    public int getJici() {
        return jici;
    }

    public void setJici(int jici) {
        this.jici = jici;
    }

    public int getGongji() {
        return gongji;
    }

    public void setGongji(int gongji) {
        this.gongji = gongji;
    }

    public String getIs_decocting() {
        return is_decocting;
    }

    public void setIs_decocting(String is_decocting) {
        this.is_decocting = is_decocting;
    }

    public List<XiyaoBean> getXiyao() {
        return xiyao;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible through getXiyao.
     */
    public void setXiyao(List<XiyaoBean> xiyao) {
        this.xiyao = xiyao;
    }

    public void setZyaocai(List<ChufangMubanAddBean> zyaocai) {
        this.zyaocai = zyaocai;
    }

    public String getYaochangid() {
        return yaochangid;
    }

    public void setYaochangid(String yaochangid) {
        this.yaochangid = yaochangid;
    }

    public String getZxtype() {
        return zxtype;
    }

    public void setZxtype(String zxtype) {
        this.zxtype = zxtype;
    }

    public String getYaochangicon() {
        return yaochangicon;
    }

    public void setYaochangicon(String yaochangicon) {
        this.yaochangicon = yaochangicon;
    }

    public String getYaochangname() {
        return yaochangname;
    }

    public void setYaochangname(String yaochangname) {
        this.yaochangname = yaochangname;
    }

    /**
     * The accessor keeps the field's lowercase z right after get, giving getzYizhuJinji rather
     * than getZYizhuJinji. Callers and any reflective mapping must use that exact spelling.
     */
    public String getzYizhuJinji() {
        return zYizhuJinji;
    }

    public void setzYizhuJinji(String zYizhuJinji) {
        this.zYizhuJinji = zYizhuJinji;
    }

    public String getzYizhuYongyaotime() {
        return zYizhuYongyaotime;
    }

    public void setzYizhuYongyaotime(String zYizhuYongyaotime) {
        this.zYizhuYongyaotime = zYizhuYongyaotime;
    }

    public String getzYizhuGuominshi() {
        return zYizhuGuominshi;
    }

    public void setzYizhuGuominshi(String zYizhuGuominshi) {
        this.zYizhuGuominshi = zYizhuGuominshi;
    }

    public String getYaofei() {
        return yaofei;
    }

    public void setYaofei(String yaofei) {
        this.yaofei = yaofei;
    }

    public String getFuwufei() {
        return fuwufei;
    }

    public void setFuwufei(String fuwufei) {
        this.fuwufei = fuwufei;
    }

    public String getKuaidifei() {
        return kuaidifei;
    }

    public void setKuaidifei(String kuaidifei) {
        this.kuaidifei = kuaidifei;
    }

    public String getDrug_money() {
        return drug_money;
    }

    public void setDrug_money(String drug_money) {
        this.drug_money = drug_money;
    }

    public String getDrugFrequency() {
        return drugFrequency;
    }

    public void setDrugFrequency(String drugFrequency) {
        this.drugFrequency = drugFrequency;
    }

    public String getXyzcyFuwufei() {
        return xyzcyFuwufei;
    }

    public void setXyzcyFuwufei(String xyzcyFuwufei) {
        this.xyzcyFuwufei = xyzcyFuwufei;
    }

    public String getSalexyzcyyaofei() {
        return salexyzcyyaofei;
    }

    public void setSalexyzcyyaofei(String salexyzcyyaofei) {
        this.salexyzcyyaofei = salexyzcyyaofei;
    }
}
