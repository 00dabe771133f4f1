/*
 * Holds a city id and name and exposes the name through ItemNameInterface; getItemName returns
 * city, which is null until set.
 */
package com.daltevo.askwind.doctor.bean;

import com.daltevo.askwind.hospitals.model.ItemNameInterface;

public class HZCity implements ItemNameInterface {
    private String cityid;
    private String city;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getItemName() {
        return city;
    }
}
