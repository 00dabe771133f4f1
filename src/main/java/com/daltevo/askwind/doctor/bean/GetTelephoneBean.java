/*
 * Holds a type, a telephone number and a version, all as text with plain accessors.
 */
package com.daltevo.askwind.doctor.bean;

public class GetTelephoneBean {
    private String type;
    /**
     * As a String, the number keeps leading zeros and any plus sign or separators.
     */
    private String telephone;
    private String version;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
