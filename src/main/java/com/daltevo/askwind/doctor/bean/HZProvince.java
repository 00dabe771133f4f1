/*
 * Holds a province id and name and exposes the name through ItemNameInterface, so provinces can be
 * handled through that interface; getItemName returns province, null until set.
 */
package com.daltevo.askwind.doctor.bean;

import com.daltevo.askwind.hospitals.model.ItemNameInterface;

public class HZProvince implements ItemNameInterface {
    private String provinceid;
    private String province;

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String getItemName() {
        return province;
    }
}
