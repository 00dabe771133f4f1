/*
 * Holder of create_date and code_count strings; code_count is text, so a count such as "12" must
 * be parsed before any arithmetic.
 */
package com.daltevo.askwind.doctor.bean;

public class SaomaFollowBean {
    private String create_date;
    private String code_count;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCode_count() {
        return code_count;
    }

    public void setCode_count(String code_count) {
        this.code_count = code_count;
    }
}
