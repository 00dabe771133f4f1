/*
 * Holds one recipe within the multi-recipe submission: fees, dosage counts, medication time,
 * differentiation text, supplier fields and a list of SubmitMultiRecipeForSignContentBean items.
 * Every value is a string or list, stored and returned as given. No fee totals, counts or defaults
 * are computed, so unset fields are null.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class SubmitMultiRecipeForSignRecipeListBean {

    private String agent_count;
    private String contraindications;
    private String medication_time;
    private String supplement;
    /**
     * content is kept by reference, so edits to the caller's list after setContent are visible
     * through getContent.
     */
    private List<SubmitMultiRecipeForSignContentBean> content;

    public String getVisitDay() {
        return visitDay;
    }

    public void setVisitDay(String visitDay) {
        this.visitDay = visitDay;
    }

    /**
     * This visitDay is separate from the visitDay on SubmitMultiRecipeForSignBean; each must be
     * set on its own object.
     */
    private String visitDay;
    /**
     * drug_fee, deliver_fee and service_charge are separate strings that the bean never adds
     * together, so the caller must parse them and work out any total.
     */
    private String drug_fee;
    private String deliver_fee;
    private String data_hide;

    /**
     * This type is independent of the type field on each content item, and the two can differ.
     */
    private String type;
    /**
     * agent_sum, day_agent and agent_count are unrelated text fields. For example, setting
     * day_agent to "2" and agent_count to "7" leaves agent_sum unchanged.
     */
    private String agent_sum;
    private String day_agent;

    /**
     * saleCommission also appears on each content item; the two are neither linked nor summed.
     */
    public String getSaleCommission() {
        return saleCommission;
    }

    public void setSaleCommission(String saleCommission) {
        this.saleCommission = saleCommission;
    }

    private String saleCommission;

    public String getData_hide() {
        return data_hide;
    }

    public void setData_hide(String data_hide) {
        this.data_hide = data_hide;
    }

    public String getOral_administration() {
        return oral_administration;
    }

    public void setOral_administration(String oral_administration) {
        this.oral_administration = oral_administration;
    }

    /**
     * is_decocting has no default and reads null until set; any flag meaning in its text is left
     * to callers.
     */
    public String getIs_decocting() {
        return is_decocting;
    }

    public void setIs_decocting(String is_decocting) {
        this.is_decocting = is_decocting;
    }

    private String oral_administration;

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

    /**
     * Both differentiation fields accept any text, including null.
     */
    private String disease_differentiation;

    private String syndrome_differentiation;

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
     * drug_company_id and drug_company_name are set independently, so nothing keeps the name
     * matching the id.
     */
    public String getDrug_company_id() {
        return drug_company_id;
    }

    public void setDrug_company_id(String drug_company_id) {
        this.drug_company_id = drug_company_id;
    }

    public String getDrug_company_name() {
        return drug_company_name;
    }

    public void setDrug_company_name(String drug_company_name) {
        this.drug_company_name = drug_company_name;
    }

    private String is_decocting;
    private String service_charge;
    private String drug_company_id;
    private String drug_company_name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public List<SubmitMultiRecipeForSignContentBean> getContent() {
        return content;
    }

    public void setContent(List<SubmitMultiRecipeForSignContentBean> content) {
        this.content = content;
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


    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

}
