/*
 * Holds an area id and name and exposes the name through ItemNameInterface, so it fits wherever
 * that interface is expected; getItemName returns area, null until set.
 */
package com.daltevo.askwind.doctor.bean;

import com.daltevo.askwind.hospitals.model.ItemNameInterface;

public class HZArea implements ItemNameInterface {
    private String areaid;
    private String area;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String getItemName() {
        return area;
    }
}
