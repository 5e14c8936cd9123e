package com.zeus.config.engine.parser;

import android.text.TextUtils;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.model.RemoteConfigItem;

/**
 * Maps a server item to a remote config item; an item without a key is dropped.
 */
public class DefaultConfigParser implements ConfigParser {

    @Override
    public RemoteConfigItem parse(ConfigInfo info) {
        // A null or empty key drops the item. A missing default value or rule list is still passed
        // on as null.
        if (info == null || TextUtils.isEmpty(info.getKey())) {
            return null;
        }
        RemoteConfigItem item = new RemoteConfigItem();
        item.setKey(info.getKey());
        item.setDefaultValue(info.getDefaultValue());
        item.setConditions(info.getRules());
        return item;
    }
}
