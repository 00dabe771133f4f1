/*
 * Pairs a doctor_id with an image_url and, after the inherited fillParameter call, passes both to
 * put under keys matching their field names.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class TouxiangParameter extends BaseParameter {
    private String doctor_id;
    private String image_url;

    public TouxiangParameter(String doctor_id, String image_url) {
        this.doctor_id = doctor_id;
        this.image_url = image_url;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("image_url", image_url);
    }
}
