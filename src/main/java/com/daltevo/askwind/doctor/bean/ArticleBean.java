/*
 * Holds one article alongside doctor and hospital fields, thirteen String properties with plain
 * getters and setters. Nothing is parsed or validated, so each getter returns exactly what was
 * set, or null, and callers convert numbers and dates themselves.
 */
package com.daltevo.askwind.doctor.bean;

public class ArticleBean {
    private String id;
    /**
     * doctorId sits beside doctorName, doctorTitle, hospitalName and doctorImg, but this class
     * does not keep those values consistent with one another; each is set and read on its own.
     */
    private String doctorId;
    private String drugType;
    private String articleTitle;
    private String efficacyIndications;
    private String createDate;
    /**
     * commentCount is text: to show a count such as 12 or add one to it, parse it first and handle
     * null or non-numeric input.
     */
    private String commentCount;
    private String coverPhoto;
    /**
     * videoDuration is also text with no unit or format enforced here, so it can be shown as
     * received but must be parsed before comparing or summing.
     */
    private String videoDuration;
    private String doctorName;
    private String doctorTitle;
    private String hospitalName;
    private String doctorImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getEfficacyIndications() {
        return efficacyIndications;
    }

    public void setEfficacyIndications(String efficacyIndications) {
        this.efficacyIndications = efficacyIndications;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorImg() {
        return doctorImg;
    }

    public void setDoctorImg(String doctorImg) {
        this.doctorImg = doctorImg;
    }
}
