/*
 * Sends mobile, verifyCode and user_type after the base fill. The keys mix styles, camelCase
 * verifyCode beside snake_case user_type, and must be kept exactly as written.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 *  验证码登录
 */

public class LoginCodeParameter extends BaseParameter {

    private String mobile;
    private String verifyCode;
    private String user_type;

    public LoginCodeParameter(String mobile, String verifyCode, String user_type) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.user_type = user_type;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("mobile", mobile);
        put("verifyCode", verifyCode);
        put("user_type", user_type);
    }
}
