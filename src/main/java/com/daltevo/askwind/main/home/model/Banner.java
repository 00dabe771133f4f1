/*
 * Holds two image fields, picUrl and img_url, plus a url. They are independent, so a reader must
 * choose which image field to use, and either may be null.
 */
package com.daltevo.askwind.main.home.model;

public class Banner {
    private String picUrl;
    private String img_url;
    private String url;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
