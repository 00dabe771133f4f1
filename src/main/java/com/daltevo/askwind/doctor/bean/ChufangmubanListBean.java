/*
 * Describes one template as seven String properties plus a list of ChufangMubanAddBean entries,
 * with getters and setters that store and return values unchanged.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class ChufangmubanListBean {
    private String template_id;
    private String template_name;
    /**
     * sum is text, so any total or count it holds must be parsed before use; null means it was
     * never set.
     */
    private String sum;
    private String drug_company_new_id;
    private String drug_type;
    private String templateType;
    private String create_date;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same list, so
     * changes made through either side are seen by both; it is null until set, so check before
     * iterating.
     */
    private List<ChufangMubanAddBean> templateJson;

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getDrug_company_new_id() {
        return drug_company_new_id;
    }

    public void setDrug_company_new_id(String drug_company_new_id) {
        this.drug_company_new_id = drug_company_new_id;
    }

    public String getDrug_type() {
        return drug_type;
    }

    public void setDrug_type(String drug_type) {
        this.drug_type = drug_type;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public List<ChufangMubanAddBean> getTemplateJson() {
        return templateJson;
    }

    public void setTemplateJson(List<ChufangMubanAddBean> templateJson) {
        this.templateJson = templateJson;
    }
}
