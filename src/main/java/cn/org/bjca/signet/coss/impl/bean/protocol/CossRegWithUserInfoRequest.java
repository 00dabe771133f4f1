/*
 * Write-only request body that pairs an auth code and app id with the user's identity details and
 * device data. It has setters only, and any field left unset stays null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossRegWithUserInfoRequest {

    private String authCode;
    private String appId;
    private String deviceName;
    private String imei;
    private String osVersion;
    /**
     * These identity fields are absent from CossRegwithAuthCodeRequest, which carries a mobileID
     * instead.
     */
    private String userName;
    private String idNumber;
    private String idType;
    private String appVersion;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
