/*
 * Write-only bag of device and app descriptors. It has setters but no getters, so anything reading
 * it must reach the private fields directly, for example by reflection.
 */
package cn.org.bjca.signet.component.core.bean.params;

public class DeviceInfo {

    private String imei;
    private String imsi;
    private String osVersion;
    private String deviceName;
    /**
     * Like every field here, it stays null until its setter stores the value as given.
     */
    private String wifiSSID;
    private String appVersion;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
