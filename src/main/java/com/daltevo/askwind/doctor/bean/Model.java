/*
 * Serializable holder of a display title, an int icon value and a string tag, filled through
 * setters or the three-argument constructor.
 */
package com.daltevo.askwind.doctor.bean;

import java.io.Serializable;

public class Model implements Serializable {
    private String title;
    private int icon;
    private String tag;

    public Model() {
    }

    /**
     * Stores the three arguments as given with no checks, so a null title or tag stays null.
     */
    public Model(String title, int icon, String tag) {
        this.title = title;
        this.icon = icon;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
