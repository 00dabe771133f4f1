package com.daltevo.askwind.doctor.bean;

import java.util.List;

/**
 * Pairs a money string with a list of TixianList records; money is set on its own and is not
 * computed from the list entries here.
 */
public class TixianBean {
    private String money;
    private List<TixianList> list;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<TixianList> getList() {
        return list;
    }

    public void setList(List<TixianList> list) {
        this.list = list;
    }
}
