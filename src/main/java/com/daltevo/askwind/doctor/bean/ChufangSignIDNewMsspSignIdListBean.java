/*
 * One entry of the ChufangSignIDNewBean list, pairing an msspSignId with an orderNum. Both are
 * Strings, and nothing checks that either one is present.
 */
package com.daltevo.askwind.doctor.bean;

public class ChufangSignIDNewMsspSignIdListBean {

    private String msspSignId;
    private String orderNum;

    public String getMsspSignId() {
        return msspSignId;
    }

    public void setMsspSignId(String msspSignId) {
        this.msspSignId = msspSignId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
