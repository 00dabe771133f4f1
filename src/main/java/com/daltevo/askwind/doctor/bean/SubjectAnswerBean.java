/*
 * Holds one answer option as strings: an id, an order, a name, a selection flag and a placeholder.
 * It implements Serializable so instances can go through Java serialization, and all of its fields
 * are strings.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;

public class SubjectAnswerBean implements Serializable {
    private String answer_id;
    private String answer_order;
    private String answer_name;
    /**
     * Starts at "0" rather than null. The class sets no other value itself and does not limit what
     * setIs_select accepts.
     */
    private String is_select = "0";

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer_order() {
        return answer_order;
    }

    public void setAnswer_order(String answer_order) {
        this.answer_order = answer_order;
    }

    public String getAnswer_name() {
        return answer_name;
    }

    public void setAnswer_name(String answer_name) {
        this.answer_name = answer_name;
    }

    public String getAnswer_placeholder() {
        return answer_placeholder;
    }

    public void setAnswer_placeholder(String answer_placeholder) {
        this.answer_placeholder = answer_placeholder;
    }

    /**
     * Starts as an empty string, so getAnswer_placeholder returns a non-null value before any set.
     */
    private String answer_placeholder = "";
}
