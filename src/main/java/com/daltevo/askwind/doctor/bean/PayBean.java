/*
 * Holder of two strings, code_url and message, set and read through accessors; both start null,
 * and nothing here checks the url.
 */
package com.daltevo.askwind.doctor.bean;

public class PayBean {
    private String code_url;
    private String message;

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
