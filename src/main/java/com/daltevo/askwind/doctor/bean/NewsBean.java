/*
 * Holder of three strings: create_date, message and type_name. The snake_case field and accessor
 * names stay as declared, and all values start null until their setters run.
 */
package com.daltevo.askwind.doctor.bean;

public class NewsBean {
    private String create_date;
    private String message;
    private String type_name;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
