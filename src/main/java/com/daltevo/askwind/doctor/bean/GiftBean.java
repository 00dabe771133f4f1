/*
 * Holds one gift record: an id, its content, a patient name and a creation date, all Strings with
 * unchecked accessors.
 */
package com.daltevo.askwind.doctor.bean;

public class GiftBean {
    private String id;
    private String content;
    private String patientName;
    /**
     * createDate is not parsed, so sorting by it follows time only when every value shares one
     * fixed-width format.
     */
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
