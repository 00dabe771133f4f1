/*
 * Holds a title and its comment count. commentNum is a primitive int, so it reads 0 until set and
 * can never be null.
 */
package com.daltevo.askwind.user.doctor.comment.model.bean;

public class DoctorCommentBean {
    private String title;
    private int commentNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
