/*
 * Sends doctor_id and lk_code, each under its field name, after the base fill.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 *  获取当前医生处方的最新一条处方（根据lk_code）
 */

public class LastOneChufangParameter extends BaseParameter {

    private String doctor_id;
    private String lk_code;

    /**
     * Both arguments are Strings, so keep the doctor id first and lk_code second.
     */
    public LastOneChufangParameter(String doctor_id, String lk_code) {
        this.doctor_id = doctor_id;
        this.lk_code = lk_code;
    }
    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("lk_code", lk_code);
    }
}
