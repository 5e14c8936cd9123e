package com.zeus.core.api.plugin;

/**
 * Told when the SDK's authorisation has succeeded.
 */
public interface AuthCallback {

    /**
     * Only success is reported; this interface has no failure callback.
     */
    void onAuthSuccess();
}
