/*
 * One record of six strings: money_code, status, create_date, money, bank_type and bank_card. All
 * values are raw text set through setters, so status codes and amounts are neither parsed nor
 * checked here, and bank_card keeps whatever characters it is given.
 */
package com.daltevo.askwind.doctor.bean;

public class TixianList {
    private String money_code;
    private String status;
    private String create_date;
    private String money;
    private String bank_type;
    /**
     * bank_card is returned exactly as stored, with no masking applied in this class.
     */
    private String bank_card;

    public String getMoney_code() {
        return money_code;
    }

    public void setMoney_code(String money_code) {
        this.money_code = money_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBank_type() {
        return bank_type;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }
}
