package com.zeus.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zeus.core.oaid.OaidManager;

/**
 * The device's ids and make; an id the device does not give is null (IMEI: empty).
 */
public final class DeviceUtils {

    public static String getAndroidId(Context context) {
        // Can change after a factory reset; on newer systems it also differs per app signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOaid() {
        return OaidManager.getOaid();
    }

    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // Empty rather than null, unlike the other ids here.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // no READ_PHONE_STATE, or a system that hands out no IMEI
            return "";
        }
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
