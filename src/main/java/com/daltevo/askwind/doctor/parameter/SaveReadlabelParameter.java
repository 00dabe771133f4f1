/*
 * Holds a doctor_id and a label_ids string; fillParameter calls the inherited fillParameter and
 * then passes both to put under their field names.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class SaveReadlabelParameter extends BaseParameter {
    private String doctor_id;
    private String label_ids;

    public SaveReadlabelParameter(String doctor_id, String label_ids) {
        this.doctor_id = doctor_id;
        this.label_ids = label_ids;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("label_ids", label_ids);
    }
}
