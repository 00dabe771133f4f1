/*
 * Sends doctor_id plus realName, telephone and idCardNumber after the base fill; the last three
 * use camelCase keys, unlike doctor_id.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 *  注册用户时 获取 msspIdSign
 */

public class MssspIdZhuceParameter extends BaseParameter {

    private String doctor_id;
    private String realName;
    private String telephone;
    private String idCardNumber;

    /**
     * Argument order is doctor id, real name, telephone, ID card number; all are Strings, so a
     * swap compiles without warning.
     */
    public MssspIdZhuceParameter(String doctor_id, String realName, String telephone, String idCardNumber) {
        this.doctor_id = doctor_id;
        this.realName = realName;
        this.telephone = telephone;
        this.idCardNumber = idCardNumber;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("realName", realName);
        put("telephone", telephone);
        put("idCardNumber", idCardNumber);
    }

}
