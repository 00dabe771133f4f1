/*
 * Holds a hospital id and a name; getItemName returns the name, not the id. Being Serializable, an
 * instance can be written whole to an object stream, since both fields are Strings.
 */
package com.daltevo.askwind.hospitals.model;

import java.io.Serializable;

public class Hospital implements Serializable, ItemNameInterface {
    private String hospitalId;
    private String name;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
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
