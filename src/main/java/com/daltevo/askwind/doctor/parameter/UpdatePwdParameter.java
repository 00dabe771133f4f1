/*
 * Bundles a mobile number, a verifyCode and a new password, which fillParameter passes to put
 * under "mobile", "verifyCode" and "password" after the inherited fillParameter call; the strings
 * are passed on unchanged.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class UpdatePwdParameter extends BaseParameter {
    private String mobile;
    private String verifyCode;
    private String password;

    public UpdatePwdParameter(String mobile, String verifyCode, String password) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("mobile", mobile);
        put("verifyCode", verifyCode);
        put("password", password);
    }
}
