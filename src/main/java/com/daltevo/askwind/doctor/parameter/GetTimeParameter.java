/*
 * Parameters holding only doctor_id, put under the key doctor_id once the base fill has run.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 获取服务器时间
 */

public class GetTimeParameter extends BaseParameter {

    private String doctor_id;

    public GetTimeParameter(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
    }
}
