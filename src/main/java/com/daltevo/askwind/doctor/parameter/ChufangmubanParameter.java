/*
 * Parameters with only doctor_id, written under that key after the base fill;
 * ChufangmubanOneParameter adds drug_company_new_id to this.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 获取处方模板列表
 */

public class ChufangmubanParameter extends BaseParameter {

    private String doctor_id;

    public ChufangmubanParameter(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
    }
}
