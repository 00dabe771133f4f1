package cn.org.bjca.signet.coss.impl.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.org.bjca.gaia.assemb.exception.PkiException;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device id that enters key derivation. Apps cannot read the IMEI since Android 10, so it
     * is a random id made once and kept in the SDK's preferences (cleared with the keys' data).
     */
    public static String getImei(Context context) throws PkiException {
        String id = PrefUtil.getString(context, "device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefUtil.put(context, "device_id", id);
        }
        return id;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
