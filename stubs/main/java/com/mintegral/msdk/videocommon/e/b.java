package com.mintegral.msdk.videocommon.e;

/**
 * Stand-in for the ad vendor's (Mintegral) reward settings holder: a() reads the settings, b()
 * gives them.
 */
public final class b {

    private static a sSetting;

    public static synchronized void a() {
        if (sSetting == null) {
            sSetting = new a();
        }
    }

    public static synchronized a b() {
        return sSetting;
    }
}
