/*
 * Holds a city id and a name as strings; getItemName returns the name, so code reading it through
 * ItemNameInterface sees the name and not the id.
 */
package com.daltevo.askwind.hospitals.model;

public class City implements ItemNameInterface {
    private String cityId;
    private String name;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getItemName() {
        return name;
    }
}
