/*
 * Holder of an id and an order number as strings, read and set through accessors; both start null.
 */
package com.daltevo.askwind.doctor.bean;

public class MyAddressBean {
    private String id;
    private String orderNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
