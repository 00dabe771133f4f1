/*
 * Holds fee values as Strings: money, imageConsultation and newlyMoney. Nothing computes one from
 * another, so a caller showing two of them side by side must parse each, and each stays null until
 * set.
 */
package com.daltevo.askwind.doctor.bean;

public class ConsultingFeeBean {

    private String money;
    private String imageConsultation;
    private String newlyMoney;//新注册初诊要显示原价

    public String getNewlyMoney() {
        return newlyMoney;
    }

    public void setNewlyMoney(String newlyMoney) {
        this.newlyMoney = newlyMoney;
    }

    public String getImageConsultation() {
        return imageConsultation;
    }

    public void setImageConsultation(String imageConsultation) {
        this.imageConsultation = imageConsultation;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
