/*
 * Pairs a doctor_id with a time string and, after the inherited fillParameter call, passes both to
 * put; time is not parsed or validated here.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class YuyueParameter extends BaseParameter {
    private String doctor_id;
    private String time;

    public YuyueParameter(String doctor_id, String time) {
        this.doctor_id = doctor_id;
        this.time = time;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("time", time);
    }
}
