/*
 * Request parameters carrying an id and an allday value, both passed through as strings.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 设置全天挂号
 */

public class AlldayParameter extends BaseParameter {

    private String id;
    private String allday;

    public AlldayParameter(String id, String allday) {
        this.id = id;
        this.allday = allday;
    }

    /**
     * The base parameters are filled first, then id and allday go in under keys of the same names.
     */
    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("id", id);
        put("allday", allday);
    }
}
