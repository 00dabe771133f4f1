/*
 * Pairs a name with a photo string for one chat user; both are plain mutable fields that read null
 * until set.
 */
package com.daltevo.askwind.doctor.bean;

public class ChatUserInfo {
    private String name;
    private String photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
