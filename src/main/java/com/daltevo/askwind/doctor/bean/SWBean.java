/*
 * Pairs an integer code, which is 0 until set, with a token string that the class stores but never
 * parses.
 */
package com.daltevo.askwind.doctor.bean;

public class SWBean {
    private int code;
    private String tokenJson;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTokenJson() {
        return tokenJson;
    }

    public void setTokenJson(String tokenJson) {
        this.tokenJson = tokenJson;
    }
}
