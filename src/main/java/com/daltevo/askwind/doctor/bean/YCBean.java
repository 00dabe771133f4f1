/*
 * Pairs a drug_name String with a num String; unlike XiyaoBean it is not Serializable, and num
 * stays text.
 */
package com.daltevo.askwind.doctor.bean;

public class YCBean {

    private String drug_name;
    private String num;

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
