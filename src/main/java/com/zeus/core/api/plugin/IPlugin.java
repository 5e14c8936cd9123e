package com.zeus.core.api.plugin;

import android.content.Context;

/**
 * A plugin the registry starts: init when it is created, destroy when it is let go.
 */
public interface IPlugin {

    void init(Context context);

    void destroy();
}
