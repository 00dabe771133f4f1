/*
 * Request parameters for a login call: the base class fills its own entries first, then the mobile
 * number, code and integer type are added under the keys mobile, code and type.
 */
package com.daltevo.askwind.login.model;

import com.daltevo.askwind.http.BaseParameter;

public class LoginParameter extends BaseParameter {
    private String mobile;
    private String code;
    private int type;

    public LoginParameter(String mobile, String code, int type) {
        this.mobile = mobile;
        this.code = code;
        this.type = type;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("mobile", mobile);
        put("code", code);
        put("type", type);
    }
}
