/*
 * Sends doctor_id and message_id under those keys after the base fill; message_id is one String
 * value, passed as given.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class GetMessageByIdsParameter extends BaseParameter {

    private String doctor_id;
    private String message_id;

    public GetMessageByIdsParameter(String doctor_id, String message_id) {
        this.doctor_id = doctor_id;
        this.message_id = message_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("message_id", message_id);
    }
}
