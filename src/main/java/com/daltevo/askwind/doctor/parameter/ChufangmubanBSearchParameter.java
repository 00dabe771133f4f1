/*
 * Has the same fields as ChufangmubanASearchParameter plus lk_code, and puts each under its field
 * name after the base parameters.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 搜索处方模板
 */

public class ChufangmubanBSearchParameter extends BaseParameter {

    private String doctor_id;
    private String drug_company_new_id;
    private String template_name;
    private String lk_code;

    /**
     * Argument order is doctor_id, drug_company_new_id, template_name, lk_code; all are Strings,
     * so the compiler cannot catch a swap.
     */
    public ChufangmubanBSearchParameter(String doctor_id,String drug_company_new_id,String template_name,String lk_code) {
        this.doctor_id = doctor_id;
        this.drug_company_new_id = drug_company_new_id;
        this.template_name = template_name;
        this.lk_code = lk_code;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("drug_company_new_id", drug_company_new_id);
        put("template_name", template_name);
        put("lk_code", lk_code);
    }
}
