package com.zeus.config;

import android.content.Context;

/**
 * Starts the remote config from outside this package: loads the cached config, then fetches it.
 */
public final class RemoteConfigStarter {

    public static void start(Context context) {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        // init runs before fetchRemoteConfig so the manager has the context before the fetch
        // starts.
        manager.init(context);
        manager.fetchRemoteConfig();
    }
}
