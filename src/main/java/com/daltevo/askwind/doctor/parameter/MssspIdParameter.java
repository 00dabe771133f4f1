/*
 * Parameters holding only doctor_id, written under that key after the base fill;
 * MssspIdZhuceParameter adds realName, telephone and idCardNumber.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 *  注册用户时 获取 msspIdSign
 */

public class MssspIdParameter extends BaseParameter {

    private String doctor_id;

    public MssspIdParameter(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
    }

}
