/*
 * Sends doctor_id, bank_card and mobile after the base fill, using the same key names that
 * BankAddParameter uses for these values.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class MessageParameter extends BaseParameter {

    private String doctor_id;
    private String bank_card;
    private String mobile;

    public MessageParameter( String doctor_id, String bank_card, String mobile ) {
        this.doctor_id = doctor_id;
        this.bank_card = bank_card;
        this.mobile = mobile;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("bank_card", bank_card);
        put("mobile", mobile);
    }
}
