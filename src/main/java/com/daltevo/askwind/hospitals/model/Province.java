/*
 * Holds a province id (provId) and a name as strings; getItemName returns the name, so code
 * reading it through ItemNameInterface sees the name and not the id.
 */
package com.daltevo.askwind.hospitals.model;

public class Province implements ItemNameInterface {
    private String provId;
    private String name;

    public String getProvId() {
        return provId;
    }

    public void setProvId(String provId) {
        this.provId = provId;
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
