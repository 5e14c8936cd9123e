package com.zeus.core.impl.init;

import com.zeus.core.ZeusSDK;

/**
 * Init flags: the platform check (set through ZeusCore.setInit) and the SDK's own init.
 */
public final class InitState {

    /**
     * Volatile, so a set on one thread is seen by the others.
     */
    private static volatile boolean init;

    public static boolean isInit() {
        return init;
    }

    public static void setInit() {
        init = true;
    }

    /**
     * True once the SDK holds a context; this is separate from the flag above.
     */
    public static boolean isZeusInit() {
        return ZeusSDK.getInstance().getContext() != null;
    }
}
