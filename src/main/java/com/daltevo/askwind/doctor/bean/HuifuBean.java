/*
 * Pairs a String id with reply content; both are plain mutable fields that read null until set.
 */
package com.daltevo.askwind.doctor.bean;

public class HuifuBean {
    private String id;
    private String replyContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
