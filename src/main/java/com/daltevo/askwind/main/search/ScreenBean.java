/*
 * Serializable holder of a user id with name, title, img and description strings. All five are
 * kept as set; none is checked or derived.
 */
package com.daltevo.askwind.main.search;

import java.io.Serializable;

public class ScreenBean implements Serializable {
    /**
     * equals and hashCode are not overridden, so two beans with the same userId are still
     * different objects to collections.
     */
    private String userId;
    private String name;
    private String title;
    private String img;
    private String description;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
