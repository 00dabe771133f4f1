/*
 * Wraps a single filekey string, which is null until setFilekey is called.
 */
package com.daltevo.askwind.doctor.bean;

public class LanjingBean {
    private String filekey;

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }
}
