/*
 * Request parameters that carry one mobile number, added under the key mobile after the base class
 * fills its own entries.
 */
package com.daltevo.askwind.login.model;

import com.daltevo.askwind.http.BaseParameter;

public class SendCodeParameter extends BaseParameter {
    private String mobile;


    public SendCodeParameter(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("mobile", mobile);
    }
}
