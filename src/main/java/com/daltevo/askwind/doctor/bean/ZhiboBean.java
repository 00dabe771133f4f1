/*
 * Holder of a name, a url, an img_url and a create_date, all strings set through setters. The two
 * url fields are independent, and nothing here checks that either is well formed.
 */
package com.daltevo.askwind.doctor.bean;

public class ZhiboBean {
    private String name;
    private String url;
    private String img_url;
    private String create_date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
