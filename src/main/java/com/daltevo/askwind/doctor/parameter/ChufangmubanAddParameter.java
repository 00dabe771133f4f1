/*
 * Carries doctor_id, template_name, template_json and drug_company_new_id; unlike
 * ChufangmubanUpdateAddParameter, it has no template_id.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 保存处方模板
 */

public class ChufangmubanAddParameter extends BaseParameter {

    private String doctor_id;
    private String template_name;
    private String template_json;
    private String drug_company_new_id;

    /**
     * The caller must serialize template_json beforehand, because it is sent as a plain string
     * value.
     */
    public ChufangmubanAddParameter(String doctor_id,String template_name,String template_json,String drug_company_new_id) {
        this.doctor_id = doctor_id;
        this.template_name = template_name;
        this.template_json = template_json;
        this.drug_company_new_id = drug_company_new_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("template_name", template_name);
        put("template_json", template_json);
        put("drug_company_new_id", drug_company_new_id);
    }
}
