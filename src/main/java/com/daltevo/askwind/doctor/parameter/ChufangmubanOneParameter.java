/*
 * Two-value parameters, doctor_id and drug_company_new_id, written under their field names after
 * the base fill; since both are Strings, callers must follow the constructor's order.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 获取处方模板信息
 */

public class ChufangmubanOneParameter extends BaseParameter {

    private String doctor_id;
    private String drug_company_new_id;

    public ChufangmubanOneParameter(String doctor_id,String drug_company_new_id) {
        this.doctor_id = doctor_id;
        this.drug_company_new_id = drug_company_new_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("drug_company_new_id", drug_company_new_id);
    }
}
