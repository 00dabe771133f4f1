/*
 * Holds one token string, set and read through accessors; it starts null.
 */
package com.daltevo.askwind.doctor.bean;

public class QiniuToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
