/*
 * Holds two strings, msspId and userQrCode, each with a plain getter and setter; both read back as
 * null until they are set.
 */
package com.daltevo.askwind.doctor.bean;

public class QianmingBean {

    private String msspId;
    private String userQrCode;

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getUserQrCode() {
        return userQrCode;
    }

    public void setUserQrCode(String userQrCode) {
        this.userQrCode = userQrCode;
    }
}
