/*
 * Controls OAID retrieval through two static flags that require a call order. setEnabled(true)
 * comes first, then initMasSdk sets initialized, and only then does initOaidSdk start
 * MdidSdkHelper with an OaidListener. That listener stores the identifier, so getOaid returns null
 * until the identifier SDK reports one.
 */
package com.zeus.core.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.zeus.core.utils.LogUtils;

public class OaidManager {

    static final String TAG = "com.zeus.core.a.b.a.b";

    /**
     * Package-private so OaidListener can write it directly.
     */
    static String oaid;
    private static boolean initialized;
    /**
     * Defaults to off, so without setEnabled(true) both init methods log a warning and return.
     */
    private static boolean enabled = false; // 是否开启

    public static void initMasSdk(Context context) {
        if (!enabled) {
            LogUtils.w(TAG, "[MAS SDK JLibrary.InitEntry failed] isOpen=false");
            return;
        }
        try {
            // Only sets the flag that initOaidSdk checks before starting the identifier SDK.
            initialized = true;
            LogUtils.i(TAG, "[MAS SDK JLibrary.InitEntry finish] ");
        } catch (Exception e) {
            LogUtils.w(TAG, "[MAS SDK JLibrary.InitEntry exception] " + e.getMessage());
        } catch (Throwable e) {
            LogUtils.w(TAG, "[MAS SDK JLibrary.InitEntry error] " + e.getMessage());
        }
    }

    public static void setEnabled(boolean enabled) {
        OaidManager.enabled = enabled;
    }

    /**
     * Gets oaid.
     * @return oaid
     */
    public static String getOaid() {
        return oaid;
    }
    public static void initOaidSdk(Context context) {
        if (!enabled) {
            LogUtils.w(TAG, "[MdidSdk init failed] isOpen=false");
            return;
        }
        if (initialized) {
            try {
                int errCode;
                errCode = MdidSdkHelper.InitSdk(context, true, new OaidListener());
                // Codes not matched below are only logged here, with no extra warning.
                LogUtils.d(TAG, "[MdidSdk init result] " + errCode);
                // 按初始化返回码输出失败原因
                if (errCode == 1008614) {
                    LogUtils.w(TAG, "[MdidSdk init] result delay.");
                } else if (errCode == 1008613) {
                    LogUtils.w(TAG, "[MdidSdk init failed] load supplierconfig.json file error.");
                } else if (errCode == 1008611) {
                    LogUtils.w(TAG, "[MdidSdk init failed] manufacturer don't support.");
                } else if (errCode == 1008612) {
                    LogUtils.w(TAG, "[MdidSdk init failed] device don't support.");
                } else if (errCode == 1008615) {
                    LogUtils.w(TAG, "[MdidSdk init failed] call error.");
                }
            } catch (NoClassDefFoundError e) {
                // Reached when the identifier SDK classes are absent at runtime; it is logged
                // instead of crashing the caller.
                LogUtils.w(TAG, "[MdidSdk init failed] Couldn't find msa sdk:" + e.getMessage());
            } catch (Exception e) {
                LogUtils.w(TAG, "[MdidSdk init exception] " + e.getMessage());
            } catch (Throwable e) {
                LogUtils.w(TAG, "[MdidSdk init error] " + e.getMessage());
            }
        } else {
            // Reached when initMasSdk was not run after enabling, so the identifier SDK is never
            // started.
            LogUtils.w(TAG, "[MdidSdk init failed] JLibrary init failed.");
        }
    }
}
