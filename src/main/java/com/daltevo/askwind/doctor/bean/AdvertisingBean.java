/*
 * Holds an advertising entry as three Strings: image URL, jump URL and show time. Each is null
 * until set and is returned as stored, so any numeric use of the show time needs parsing by the
 * caller.
 */
package com.daltevo.askwind.doctor.bean;

public class AdvertisingBean {

    private String imageUrl;
    private String imageJumpUrl;
    private String showTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageJumpUrl() {
        return imageJumpUrl;
    }

    public void setImageJumpUrl(String imageJumpUrl) {
        this.imageJumpUrl = imageJumpUrl;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
