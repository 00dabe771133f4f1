/*
 * Sends mobile and password under those keys after the base fill; the password is put as given,
 * with no hashing here.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

/**
 *  密码登录
 */

public class LoginPwdParameter extends BaseParameter {

    private String mobile;
    private String password;

    public LoginPwdParameter(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("mobile", mobile);
        put("password", password);
    }
}
