/*
 * Represents a comment or reply record that can nest. Besides its own text, author and target-user
 * fields, it holds sonList, a list of further ReplyBean objects, so a caller can build a tree of
 * any depth. Extra fields for order, consultation and phone details share the same class. All
 * values are strings with plain getters and setters that do no checking. Nothing here fills
 * sonList or links parentId to id; both stay as the caller sets them.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class ReplyBean {
    /**
     * id and parentId are plain strings, and this class does not check that parentId matches the
     * id of any other reply.
     */
    private String id;
    private String parentId;
    private String commentText;
    private String commentUserId;
    private String commentDate;
    /**
     * The toReplyUser fields describe the user being answered and are kept separate from the
     * commentUser fields, so setting one group never changes the other.
     */
    private String toReplyUserId;
    private String medicalInfoId;
    private String status;
    private String commentUserName;
    private String commentUserType;
    private String toReplyUserName;
    private String toReplyUserType;
    private String articleTitle;
    private String commentUserImg;
    private String toReplyUserImg;
    /**
     * dome is stored and returned as given and has no other use in this class.
     */
    private String dome;
    /**
     * toReplyCommentText is a field of this reply, so it keeps the value set here. It does not
     * follow later changes to another reply's commentText.
     */
    private String toReplyCommentText;

    //处方
    private String patientDetails;
    /**
     * patientDetails, orderCode, consultingDate, modeofConsultation and doctorPatientNotes sit
     * alongside the comment fields in the same class. A given instance may have only one group
     * filled and the rest null.
     */
    private String orderCode;
    private String consultingDate;
    private String modeofConsultation;
    private String doctorPatientNotes;
    /**
     * sonList makes the type recursive, so code that walks it must stop at a null or empty list.
     * Nothing here prevents a reply from appearing among its own descendants, so a walk with no
     * guard against revisiting a node would never end in that case.
     */
    private List<ReplyBean> sonList;

    //视频详情
    private String doctorMobile;
    /**
     * doctorMobile and patientMobile are two independent strings, and this class does no format
     * checking on them.
     */
    private String patientMobile;

    public String getDoctorMobile() {
        return doctorMobile;
    }

    public void setDoctorMobile(String doctorMobile) {
        this.doctorMobile = doctorMobile;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModeofConsultation() {
        return modeofConsultation;
    }

    public void setModeofConsultation(String modeofConsultation) {
        this.modeofConsultation = modeofConsultation;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getConsultingDate() {
        return consultingDate;
    }

    public void setConsultingDate(String consultingDate) {
        this.consultingDate = consultingDate;
    }

    public String getDoctorPatientNotes() {
        return doctorPatientNotes;
    }

    public void setDoctorPatientNotes(String doctorPatientNotes) {
        this.doctorPatientNotes = doctorPatientNotes;
    }

    public String getPatientDetails() {
        return patientDetails;
    }

    public void setPatientDetails(String patientDetails) {
        this.patientDetails = patientDetails;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getToReplyUserId() {
        return toReplyUserId;
    }

    public void setToReplyUserId(String toReplyUserId) {
        this.toReplyUserId = toReplyUserId;
    }

    public String getMedicalInfoId() {
        return medicalInfoId;
    }

    public void setMedicalInfoId(String medicalInfoId) {
        this.medicalInfoId = medicalInfoId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentUserType() {
        return commentUserType;
    }

    public void setCommentUserType(String commentUserType) {
        this.commentUserType = commentUserType;
    }

    public String getToReplyUserName() {
        return toReplyUserName;
    }

    public String getToReplyCommentText() {
        return toReplyCommentText;
    }

    public void setToReplyCommentText(String toReplyCommentText) {
        this.toReplyCommentText = toReplyCommentText;
    }

    public void setToReplyUserName(String toReplyUserName) {
        this.toReplyUserName = toReplyUserName;
    }

    public String getToReplyUserType() {
        return toReplyUserType;
    }

    public void setToReplyUserType(String toReplyUserType) {
        this.toReplyUserType = toReplyUserType;
    }

    public String getCommentUserImg() {
        return commentUserImg;
    }

    public void setCommentUserImg(String commentUserImg) {
        this.commentUserImg = commentUserImg;
    }

    public String getToReplyUserImg() {
        return toReplyUserImg;
    }

    public void setToReplyUserImg(String toReplyUserImg) {
        this.toReplyUserImg = toReplyUserImg;
    }

    public String getDome() {
        return dome;
    }

    public void setDome(String dome) {
        this.dome = dome;
    }

    /**
     * getSonList returns the stored list itself, so adding a child through it changes this reply's
     * children. The field is null, not empty, until setSonList is called.
     */
    public List<ReplyBean> getSonList() {
        return sonList;
    }

    public void setSonList(List<ReplyBean> sonList) {
        this.sonList = sonList;
    }
}
