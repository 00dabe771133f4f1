/*
 * Small record of an id, a name and a unitName, all strings stored and returned unchanged.
 * unitName here is separate from the HospitalBean field of the same name.
 */
package com.daltevo.askwind.puchabiao.bean;

public class DoctorBiaoBean {
    private String id;
    private String name;
    private String unitName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
