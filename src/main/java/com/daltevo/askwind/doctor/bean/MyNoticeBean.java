/*
 * Holder of an id, content text, an update date, a string isDefault value and a list of image
 * strings. Every field starts null until its setter runs, and setImgList keeps the caller's list
 * reference instead of copying it, so later changes to that list show through getImgList.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class MyNoticeBean {
    private String id;
    private String content;
    private String updateDate;
    private String isDefault;
    private List<String> imgList;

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

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
