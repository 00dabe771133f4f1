/*
 * Search parameters sending doctor_id, drug_company_new_id and template_name; unlike
 * ChufangmubanBSearchParameter, this class has no lk_code.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 搜索处方模板
 */

public class ChufangmubanASearchParameter extends BaseParameter {

    private String doctor_id;
    private String drug_company_new_id;
    private String template_name;

    public ChufangmubanASearchParameter(String doctor_id,String drug_company_new_id,String template_name) {
        this.doctor_id = doctor_id;
        this.drug_company_new_id = drug_company_new_id;
        this.template_name = template_name;
    }

    /**
     * Each value is put as given after the base fill, with no trimming or checks here.
     */
    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("drug_company_new_id", drug_company_new_id);
        put("template_name", template_name);
    }
}
