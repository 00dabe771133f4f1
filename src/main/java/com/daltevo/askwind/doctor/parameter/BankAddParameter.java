/*
 * Gathers eight string values in one constructor and writes them, after the base parameters, under
 * snake_case keys named like the fields.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 * 保存银行卡
 */

public class BankAddParameter extends BaseParameter {

    private String doctor_id;
    private String name;
    private String bank_card;
    private String id_card;
    private String bank;
    private String mobile;
    private String bank_code;
    private String captcha;

    /**
     * Argument order matters. All eight are Strings, so swapping two, such as bank and bank_code,
     * still compiles but sends each value under the wrong key.
     */
    public BankAddParameter(String doctor_id,String name,String bank_card,String id_card,String bank,String mobile,String bank_code,String captcha) {
        this.doctor_id = doctor_id;
        this.name = name;
        this.bank_card = bank_card;
        this.id_card = id_card;
        this.bank = bank;
        this.mobile = mobile;
        this.bank_code = bank_code;
        this.captcha = captcha;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("name", name);
        put("bank_card", bank_card);
        put("id_card", id_card);
        put("bank", bank);
        put("mobile", mobile);
        put("bank_code", bank_code);
        put("captcha", captcha);
    }
}
