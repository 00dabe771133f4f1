/*
 * Wraps one doctor_id string that fillParameter passes to put under "doctor_id" after calling the
 * inherited fillParameter.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class ShouyeParameter extends BaseParameter {
    private String doctor_id;

    public ShouyeParameter(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
    }
}
