/*
 * Holds an area id and a name as strings; getItemName returns the name, so code reading it through
 * ItemNameInterface sees the name and not the id.
 */
package com.daltevo.askwind.hospitals.model;

public class Area implements ItemNameInterface {
    private String areaId;
    private String name;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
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
