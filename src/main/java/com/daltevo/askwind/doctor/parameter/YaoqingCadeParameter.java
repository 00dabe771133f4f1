/*
 * Carries only a doctor_id, which fillParameter passes to put under "doctor_id" once the inherited
 * fillParameter has been called.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class YaoqingCadeParameter extends BaseParameter {
    private String doctor_id;

    public YaoqingCadeParameter(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
    }
}
