/*
 * Holds one msspSignId with an order_code and a description, all Strings returned as stored.
 * ChufangSignIDNewMsspSignIdListBean names its order field orderNum, so code moving between the
 * two must map order_code to orderNum by hand.
 */
package com.daltevo.askwind.doctor.bean;

public class ChufangSignIDBean {

    private String description;
    private String order_code;
    private String msspSignId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getMsspSignId() {
        return msspSignId;
    }

    public void setMsspSignId(String msspSignId) {
        this.msspSignId = msspSignId;
    }
}
