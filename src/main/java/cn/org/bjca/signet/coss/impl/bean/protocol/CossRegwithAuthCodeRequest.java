/*
 * Write-only request body that pairs an auth code and app id with device details. It has setters
 * only, and unset fields stay null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossRegwithAuthCodeRequest {

    private String authCode;
    private String appId;
    private String imei;
    private String appVersion;
    private String osVersion;
    private String deviceName;
    /**
     * This is the only field that CossRegWithUserInfoRequest lacks; that class carries user name
     * and ID fields instead.
     */
    private String mobileID;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMobileID(String mobileID) {
        this.mobileID = mobileID;
    }
}
