/*
 * Holds a hospital id and name and implements IPickerViewData, so it can be passed wherever that
 * interface is expected.
 */
package com.daltevo.askwind.doctor.bean;

import com.daltevo.askwind.doctor.view.pickerview.interfaces.IPickerViewData;

public class LKyiyuanBean implements IPickerViewData {
    private String hospital_id;
    private String hospital_name;

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    /**
     * The picker text is hospital_name, so an unset name yields null text.
     */
    @Override
    public String getPickerViewText() {
        return hospital_name;
    }
}
