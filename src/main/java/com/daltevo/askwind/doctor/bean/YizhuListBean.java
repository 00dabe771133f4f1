/*
 * Groups two lists of LabelBean behind getters and setters that hand back and store the very list
 * references given. Both lists are null until set; it is not Serializable.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class YizhuListBean {
    private List<LabelBean> medication_time;
    private List<LabelBean> contraindications;

    public List<LabelBean> getMedication_time() {
        return medication_time;
    }

    public void setMedication_time(List<LabelBean> medication_time) {
        this.medication_time = medication_time;
    }

    public List<LabelBean> getContraindications() {
        return contraindications;
    }

    public void setContraindications(List<LabelBean> contraindications) {
        this.contraindications = contraindications;
    }
}
