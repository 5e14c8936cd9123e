package com.zeus.core.impl.debug;

import com.zeus.core.impl.config.DebugConfig;

/**
 * The SDK's debug switches, turned on by the test command "open_all".
 */
public final class ZeusDebugManager {

    /**
     * Turns on every debug switch; a new switch belongs here too.
     */
    public static void openAllDebug() {
        DebugConfig.setUserIdBlock(true);
    }
}
