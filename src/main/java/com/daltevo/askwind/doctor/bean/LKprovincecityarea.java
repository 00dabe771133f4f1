/*
 * Holds a province and a city as two plain String fields; getters return what was last set, or
 * null.
 */
package com.daltevo.askwind.doctor.bean;

public class LKprovincecityarea {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
