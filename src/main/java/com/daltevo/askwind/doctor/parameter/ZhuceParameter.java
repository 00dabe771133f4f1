/*
 * Bundles five strings, mobile, verifyCode, name, hospital and password, and in fillParameter
 * passes each to put under its field name after the inherited fillParameter call.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class ZhuceParameter extends BaseParameter {
    private String mobile;
    private String verifyCode;
    private String name;
    private String hospital;
    private String password;

    /**
     * Arguments are positional Strings, so mixing up name and hospital still compiles; they are
     * stored unchanged, with no null or empty check.
     */
    public ZhuceParameter(String mobile, String verifyCode, String name, String hospital, String password) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.name = name;
        this.hospital = hospital;
        this.password = password;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("mobile", mobile);
        put("verifyCode", verifyCode);
        put("name", name);
        put("hospital", hospital);
        put("password", password);
    }
}
