package com.zeus.user.api;

/**
 * Base of a channel's user plugin, which the plugin registry creates. A channel overrides what it
 * supports and names it in isSupportMethod; the rest does nothing.
 */
public abstract class IUserImpl {

    public void login(OnChannelLoginListener listener) {
    }

    public void exit() {
    }

    /**
     * Returns false here, so no method counts as supported until a channel overrides this.
     */
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
