/*
 * Parameters keyed by order_code alone, added after the base fill; OrderStatusParameter sends the
 * same single key.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 患者信息
 */

public class HuanzheInfoParameter extends BaseParameter {

    private String order_code;

    public HuanzheInfoParameter(String order_code) {
        this.order_code = order_code;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("order_code", order_code);
    }
}
