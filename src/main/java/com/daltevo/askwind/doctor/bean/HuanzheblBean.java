/*
 * Holds a type, two differentiation texts and a list of ChufangMubanAddBean drug entries, all with
 * plain accessors.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class HuanzheblBean {
    private String type;
    private String diseaseDifferentiation;
    private String syndromeDifferentiation;
    /**
     * drugsData is stored and returned by reference: the setter keeps the caller's list, so later
     * edits to it show through the getter, and it stays null until set.
     */
    private List<ChufangMubanAddBean> drugsData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiseaseDifferentiation() {
        return diseaseDifferentiation;
    }

    public void setDiseaseDifferentiation(String diseaseDifferentiation) {
        this.diseaseDifferentiation = diseaseDifferentiation;
    }

    public String getSyndromeDifferentiation() {
        return syndromeDifferentiation;
    }

    public void setSyndromeDifferentiation(String syndromeDifferentiation) {
        this.syndromeDifferentiation = syndromeDifferentiation;
    }

    public List<ChufangMubanAddBean> getDrugsData() {
        return drugsData;
    }

    public void setDrugsData(List<ChufangMubanAddBean> drugsData) {
        this.drugsData = drugsData;
    }
}
