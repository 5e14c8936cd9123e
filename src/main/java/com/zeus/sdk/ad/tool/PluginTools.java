package com.zeus.sdk.ad.tool;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.ParamsUtils;

/**
 * The ad module's helpers: work posted to the main thread, and its settings.
 */
public class PluginTools {

    public static void post(Runnable runnable) {
        ZeusSDK.getInstance().runOnMainThread(runnable);
    }

    /**
     * delayMillis counts from this call; the runnable still runs on the main thread.
     */
    public static void post(Runnable runnable, long delayMillis) {
        ZeusSDK.getInstance().runOnMainThread(runnable, delayMillis);
    }

    /**
     * Whether reward ads show a toast telling the player how to earn the reward.
     */
    public static boolean adGuideSwitch() {
        // Read from the SDK params under the key ad_guide_switch.
        return ParamsUtils.getBoolean("ad_guide_switch");
    }
}
