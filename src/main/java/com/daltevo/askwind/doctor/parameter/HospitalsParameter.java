/*
 * Parameters holding a single area_id, added under that key after the base parameters are filled.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 获取医院
 */

public class HospitalsParameter extends BaseParameter {

    private String area_id;

    public HospitalsParameter(String area_id) {
        this.area_id = area_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("area_id", area_id);
    }
}
