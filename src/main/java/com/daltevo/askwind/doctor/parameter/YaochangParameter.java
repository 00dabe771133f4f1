/*
 * Wraps a single type string, put under the key "type" by fillParameter after the inherited
 * fillParameter call.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class YaochangParameter extends BaseParameter {
    private String type;

    public YaochangParameter(String type) {
        this.type = type;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("type", type);
    }
}
