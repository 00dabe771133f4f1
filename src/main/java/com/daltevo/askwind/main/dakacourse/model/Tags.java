/*
 * Holds three string arrays: cases, feed and lecture. Each getter hands back the stored array
 * itself, so changes a caller makes to it show up here.
 */
package com.daltevo.askwind.main.dakacourse.model;

public class Tags {
    private String[] cases;
    private String[] feed;
    private String[] lecture;

    public String[] getCases() {
        return cases;
    }

    public void setCases(String[] cases) {
        this.cases = cases;
    }

    public String[] getFeed() {
        return feed;
    }

    public void setFeed(String[] feed) {
        this.feed = feed;
    }

    public String[] getLecture() {
        return lecture;
    }

    public void setLecture(String[] lecture) {
        this.lecture = lecture;
    }
}
