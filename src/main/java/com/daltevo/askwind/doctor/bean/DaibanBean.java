/*
 * Holds one Daiban entry as six Strings: backlogName, createDate, decocting, prescript, id and a
 * type code. Getters return the values unchanged.
 */
package com.daltevo.askwind.doctor.bean;

public class DaibanBean {
    private String backlogName;
    private String createDate;
    /**
     * decocting and prescript are text with no conversion here; getters return whatever form they
     * arrived in.
     */
    private String decocting;
    private String prescript;
    private String id;
    /**
     * Test this code as "1".equals(getType()), so that a null type reads as false instead of
     * throwing.
     */
    private String type;//1处方审核

    public String getDecocting() {
        return decocting;
    }

    public void setDecocting(String decocting) {
        this.decocting = decocting;
    }

    public String getPrescript() {
        return prescript;
    }

    public void setPrescript(String prescript) {
        this.prescript = prescript;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBacklogName() {
        return backlogName;
    }

    public void setBacklogName(String backlogName) {
        this.backlogName = backlogName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
