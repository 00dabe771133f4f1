/*
 * Sends doctor_id, msspSignId and order_code after the base fill, mixing snake_case and camelCase
 * keys exactly as written.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 *  同步用户签署协议状态
 */

public class MssspSyncSignResultZhuceParameter extends BaseParameter {

    private String doctor_id;
    private String msspSignId;
    private String order_code;

    /**
     * msspSignId is the second argument and order_code the third; both are Strings, so this order
     * must be kept.
     */
    public MssspSyncSignResultZhuceParameter(String doctor_id, String msspSignId, String order_code) {
        this.doctor_id = doctor_id;
        this.msspSignId = msspSignId;
        this.order_code = order_code;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("msspSignId", msspSignId);
        put("order_code", order_code);
    }
}
