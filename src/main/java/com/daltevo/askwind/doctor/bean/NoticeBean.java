/*
 * Holder of seven strings: status and buttonStatus values, a title and content, a button label,
 * and an Android url and version. Status values stay as raw strings and are never parsed here, so
 * any comparison is left to callers working on the raw text. No constructor sets fields, so each
 * starts null.
 */
package com.daltevo.askwind.doctor.bean;

public class NoticeBean {
    private String status;
    private String buttonStatus;
    private String noticeTitle;
    private String noticeContent;
    private String buttonName;
    /**
     * Kept beside androidVersion as a pair of plain strings; nothing here checks that the url is
     * well formed or that the version is numeric.
     */
    private String androidUrl;
    private String androidVersion;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }
}
