package com.zeus.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class NetworkUtils {

    /**
     * The connected network's type in lower case ("wifi", "mobile"), "none" offline, or "unknown"
     * when it can't be read.
     */
    public static String getNetworkType(Context context) {
        try {
            // A null service or info, or any exception, ends in "none" or "unknown" and never
            // reaches the caller.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Locale.US keeps lower-casing independent of the device language: "WIFI" becomes
            // "wifi" even under a Turkish locale.
            return info.getTypeName().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * The SIM operator's name, or "unknown".
     */
    public static String getOperatorType(Context context) {
        try {
            String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
            // Empty without a SIM or operator, and that is reported as "unknown".
            return TextUtils.isEmpty(name) ? "unknown" : name;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
