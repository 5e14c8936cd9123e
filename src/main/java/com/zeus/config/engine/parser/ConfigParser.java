package com.zeus.config.engine.parser;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.model.RemoteConfigItem;

/**
 * Turns a server item into a remote config item; null when the item cannot be used.
 */
public interface ConfigParser {

    /**
     * Callers must check for null before using the item.
     */
    RemoteConfigItem parse(ConfigInfo info);
}
