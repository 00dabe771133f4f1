/*
 * Parameters holding a single doctor_id, added under the key doctor_id after the base parameters
 * are filled.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 获取银行卡列表
 */

public class BankListParameter extends BaseParameter {

    private String doctor_id;

    public BankListParameter(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
    }
}
