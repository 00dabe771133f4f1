/*
 * Describes a drug with six String fields, exposed through plain getters and setters that neither
 * check nor transform values. The class does not implement Serializable, so it cannot ride along
 * in the serialized lists that XiyaoBean and ZhongyaoXiyaoBean use.
 */
package com.daltevo.askwind.doctor.bean;

public class YaopinBean {

    private String id;
    private String drugName;
    private String drugName2;
    /**
     * Held as a String, so price comparison or totals require parsing, with null when unset.
     */
    private String drugMoney;
    private String companyName;
    private String dosisUnit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugName2() {
        return drugName2;
    }

    public void setDrugName2(String drugName2) {
        this.drugName2 = drugName2;
    }

    public String getDrugMoney() {
        return drugMoney;
    }

    public void setDrugMoney(String drugMoney) {
        this.drugMoney = drugMoney;
    }

    public String getDosisUnit() {
        return dosisUnit;
    }

    public void setDosisUnit(String dosisUnit) {
        this.dosisUnit = dosisUnit;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
