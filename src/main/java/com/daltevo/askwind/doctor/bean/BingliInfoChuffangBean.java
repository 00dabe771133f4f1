/*
 * Carries one BingliInfoChuffang record: a set of text fields plus drugList, a list of
 * BingliInfoChuffangYaoBean entries. Nothing is validated or converted. Each getter returns the
 * stored value, which is null until its setter runs, so the caller must parse counts held as
 * Strings and compare flags with equals.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class BingliInfoChuffangBean {

    /**
     * agent_sum, agent_count and day_agent are counts kept as text. Integer.parseInt throws on a
     * null or blank value, so check each one before doing arithmetic across them.
     */
    private String agent_sum;
    private String company_name;
    private String company_url;
    /**
     * Each BingliInfoChuffangYaoBean has its own medication_time as well, so readers must choose
     * between the record-level value and the per-drug value.
     */
    private String medication_time;
    private String data_hide;
    private String drug_type;
    /**
     * The getter returns this same list, so edits made through it change the bean. It stays null
     * when never set, so iterate only after a null check.
     */
    private List<BingliInfoChuffangYaoBean> drugList;
    private String oral_administration;
    /**
     * Held as a String; compare it with equals called on a literal, so a null value reads as false
     * instead of throwing.
     */
    private String is_decocting;
    private String visit_day;
    private String agent_count;
    private String day_agent;
    private String contraindications;
    private String allergies;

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

    public String getAgent_count() {
        return agent_count;
    }

    public String getAgent_sum() {
        return agent_sum;
    }

    public void setAgent_sum(String agent_sum) {
        this.agent_sum = agent_sum;
    }

    public void setAgent_count(String agent_count) {
        this.agent_count = agent_count;
    }

    public String getDay_agent() {
        return day_agent;
    }

    public void setDay_agent(String day_agent) {
        this.day_agent = day_agent;
    }

    public List<BingliInfoChuffangYaoBean> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<BingliInfoChuffangYaoBean> drugList) {
        this.drugList = drugList;
    }

    public String getCompany_url() {
        return company_url;
    }

    public void setCompany_url(String company_url) {
        this.company_url = company_url;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContraindications() {
        return contraindications;
    }

    public String getIs_decocting() {
        return is_decocting;
    }

    public void setIs_decocting(String is_decocting) {
        this.is_decocting = is_decocting;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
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

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDrug_type() {
        return drug_type;
    }

    public void setDrug_type(String drug_type) {
        this.drug_type = drug_type;
    }
}
