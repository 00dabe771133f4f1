/*
 * Parameters holding only doctor_id, put under that key after the base parameters are filled.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 根据医生id 获取可用处方手册列表
 */

public class GetReadlabelByDoctorIdParameter extends BaseParameter {

    private String doctor_id;

    public GetReadlabelByDoctorIdParameter(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
    }
}
