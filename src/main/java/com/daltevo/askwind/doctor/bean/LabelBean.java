/*
 * Holds one label record with fourteen String properties, a nested Video and a boolean sel flag.
 * Identity rests on keywords alone: equals and hashCode ignore every other field, so lists and
 * hash sets treat two labels with the same keywords as one item. It is Serializable, and so is
 * Video, which lets a whole label, video included, travel as one Serializable value.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;
import java.util.Objects;

public class LabelBean implements Serializable {
    private String id;
    private String name;
    private String type;
    private String company_id;
    private String company_name;
    private String url;
    private String decoct_id;
    private String decoct_type;
    private String keywords;
    private String title;
    private String clickNum;
    private String createDate;
    private String cover;
    private String content;
    private Video video;
    /**
     * sel is a primitive boolean, so it starts false rather than null and needs no null check.
     */
    private boolean sel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDecoct_id() {
        return decoct_id;
    }

    public void setDecoct_id(String decoct_id) {
        this.decoct_id = decoct_id;
    }

    public String getDecoct_type() {
        return decoct_type;
    }

    public void setDecoct_type(String decoct_type) {
        this.decoct_type = decoct_type;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    @Override
    public boolean equals(Object o) {
        // Two labels with keywords "tea" match even with different ids, and two with null keywords
        // match each other; instanceof also lets a subclass instance equal a LabelBean.
        return o instanceof LabelBean && Objects.equals(keywords, ((LabelBean) o).keywords);
    }

    @Override
    public int hashCode() {
        // Hashing the same single field keeps hashCode consistent with equals; changing keywords
        // while a label sits in a HashSet or HashMap strands it under its old hash.
        return Objects.hashCode(keywords);
    }

    /**
     * Video must stay Serializable: otherwise serializing a LabelBean with a non-null video throws
     * NotSerializableException.
     */
    public static class Video implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
