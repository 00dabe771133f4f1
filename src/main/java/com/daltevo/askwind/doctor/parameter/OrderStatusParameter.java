/*
 * Parameters holding only order_code, put under that key after the base parameters are filled.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 问诊状态
 */

public class OrderStatusParameter extends BaseParameter {

    private String order_code;

    public OrderStatusParameter(String order_code) {
        this.order_code = order_code;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("order_code", order_code);
    }
}
