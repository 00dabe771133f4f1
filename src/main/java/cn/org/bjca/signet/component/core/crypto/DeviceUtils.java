/*
 * Builds the device identifier that the signing code turns into key material. getImei returns a
 * cached value: on first use it tries the telephony device id below Android Q and otherwise takes
 * a SHA-1 digest of the Android ID plus the process name, then stores the result under IMEI_CONFIG
 * for later calls. getDeviceInfo wraps that identifier with the OS and model strings. SignUtils
 * applies the same KEY_SEED_RANDOM suffix rule when it derives keys from this identifier.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.component.core.exception.SignetException;

/**
 * 设备工具类
 */
@SuppressLint("MissingPermission")
public class DeviceUtils {

    /** 获取设备信息 */
    public static DeviceInfo getDeviceInfo(Context context)
            throws SignetException {
        DeviceInfo device = new DeviceInfo();
        // When KEY_SEED_RANDOM holds any non-empty value the identifier gets the SIGNET_SDK2.1
        // suffix, as SignUtils does for its seeds; imsi below always gets the bare identifier.
        String imei = !TextUtils.isEmpty(SettingsStore.get(context, "KEY_SEED_RANDOM"))
                ? getImei(context) + "SIGNET_SDK2.1" : getImei(context);
        device.setImei(imei);
        device.setImsi(getImei(context));
        device.setOsVersion(getOsVersion());
        device.setDeviceName(getDeviceModel());
        device.setWifiSSID("");
        device.setAppVersion("");
        return device;
    }

    /** 获取设备型号 */
    public static String getDeviceModel() {
        new Build();
        return Build.MODEL;
    }

    /** 获取操作系统版本 */
    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** 获取IMEI */
    public static String getImei(Context context)
            throws SignetException {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String IMEI = SettingsStore.getString(context, "IMEI_CONFIG");

            // Only an empty stored value triggers computation; after the write-back below, every
            // later call returns the stored identifier unchanged.
            if ("".equals(IMEI)) {
                // getDeviceId is tried only below Android Q; a missing service or a
                // SecurityException leaves IMEI null so the fallback runs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    try {
                        IMEI = tm == null ? null : tm.getDeviceId();
                    } catch (SecurityException e) {
                        IMEI = null;
                    }
                }
                if (TextUtils.isEmpty(IMEI)) {
                    // A null Android ID contributes the text "null" through string concatenation,
                    // so the digest input is still never empty.
                    byte[] tdata = (getAndroidId(context) + getProcessName(context)).getBytes();
                    tdata = CryptoUtils.digest("sha1", tdata);
                    IMEI = EncodingUtils2.encode(tdata);
                }
                SettingsStore.putString(context, "IMEI_CONFIG", IMEI);
            }
            return IMEI;

        } catch (SignetException e) {
            throw new SignetException(
                    "0x12200000", e.getMessage());
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the entry whose pid matches this process, or empty text when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
