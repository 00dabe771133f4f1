/*
 * Keyed by template_id rather than doctor_id, but otherwise matches ChufangmubanAddParameter with
 * template_name, template_json and drug_company_new_id.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 修改处方模板
 */

public class ChufangmubanUpdateAddParameter extends BaseParameter {

    private String template_id;
    private String template_name;
    private String template_json;
    private String drug_company_new_id;

    /**
     * The first argument goes under template_id, not doctor_id; passing a doctor id here still
     * compiles but sends it under the wrong key.
     */
    public ChufangmubanUpdateAddParameter(String template_id,String template_name,String template_json,String drug_company_new_id) {
        this.template_id = template_id;
        this.template_name = template_name;
        this.template_json = template_json;
        this.drug_company_new_id = drug_company_new_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("template_id", template_id);
        put("template_name", template_name);
        put("template_json", template_json);
        put("drug_company_new_id", drug_company_new_id);
    }
}
