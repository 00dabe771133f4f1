/*
 * Holder of eight strings: comment content, star value, fast reply and creation date with a
 * patient mobile, plus announcement title and content and an updateContent value. The announcement
 * and update fields sit in the same object as the comment fields, so one instance can carry both
 * kinds of text. commentsStar is a string, so the caller must parse any star count.
 */
package com.daltevo.askwind.doctor.bean;

public class PingLunBean {
    private String commentsContent;
    private String patientMobile;
    private String createDate;
    /**
     * A value such as "4" stays text, and no range is enforced, so out-of-range or non-numeric
     * input is stored as given.
     */
    private String commentsStar;
    private String commentsFastReply;
    private String announcementTitle;
    private String announcementContent;
    private String updateContent;

    public String getCommentsContent() {
        return commentsContent;
    }

    public void setCommentsContent(String commentsContent) {
        this.commentsContent = commentsContent;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCommentsStar() {
        return commentsStar;
    }

    public void setCommentsStar(String commentsStar) {
        this.commentsStar = commentsStar;
    }

    public String getCommentsFastReply() {
        return commentsFastReply;
    }

    public void setCommentsFastReply(String commentsFastReply) {
        this.commentsFastReply = commentsFastReply;
    }

    public String getAnnouncementTitle() {
        return announcementTitle;
    }

    public void setAnnouncementTitle(String announcementTitle) {
        this.announcementTitle = announcementTitle;
    }

    public String getAnnouncementContent() {
        return announcementContent;
    }

    public void setAnnouncementContent(String announcementContent) {
        this.announcementContent = announcementContent;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
