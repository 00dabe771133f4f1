/*
 * Wraps a single time_id string, which fillParameter passes to put under the key "time_id" once
 * the inherited fillParameter has run.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class QuxiaoyuyueParameter extends BaseParameter {
    private String time_id;

    public QuxiaoyuyueParameter(String time_id) {
        this.time_id = time_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("time_id", time_id);
    }
}
