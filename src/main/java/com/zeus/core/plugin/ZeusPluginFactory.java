package com.zeus.core.plugin;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.plugin.IPlugin;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.ParamsUtils;

/**
 * The plugin registry. The settings name each plugin type's class under "plugin_&lt;type&gt;";
 * "plugin_types" lists the types started with the SDK.
 */
public final class ZeusPluginFactory {

    private static final String TAG = "com.zeus.core.plugin";
    private static final ZeusPluginFactory INSTANCE = new ZeusPluginFactory();

    /**
     * Keyed by plugin type. Only plugins that were made are kept, so a failed create is tried
     * again on the next getPlugin.
     */
    private final SparseArray<Object> plugins = new SparseArray<>();

    public static ZeusPluginFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A new instance of the plugin of this type, or null when none is set or it can't be made.
     * An IPlugin is initialised.
     */
    public Object create(int type) {
        // Type 3 reads the setting "plugin_3".
        String className = ParamsUtils.getString("plugin_" + type);
        if (TextUtils.isEmpty(className)) {
            LogUtils.w(TAG, "[create plugin failed] no plugin of type " + type);
            return null;
        }
        try {
            // Needs a public no-argument constructor; any failure, a missing class included, gives
            // null.
            Object plugin = Class.forName(className).newInstance();
            // Only an IPlugin is initialised; other objects are returned as they were made.
            if (plugin instanceof IPlugin) {
                ((IPlugin) plugin).init(ZeusSDK.getInstance().getContext());
            }
            return plugin;
        } catch (Exception e) {
            LogUtils.w(TAG, "[create plugin exception] " + className + " " + e);
            return null;
        }
    }

    /**
     * The one instance of the plugin of this type, made on first use.
     */
    public synchronized Object getPlugin(int type) {
        Object plugin = plugins.get(type);
        if (plugin == null) {
            plugin = create(type);
            if (plugin != null) {
                plugins.put(type, plugin);
            }
        }
        return plugin;
    }

    /**
     * Starts the plugins the settings list under "plugin_types".
     */
    public void loadPlugins() {
        String types = ParamsUtils.getString("plugin_types");
        if (TextUtils.isEmpty(types)) {
            return;
        }
        // Each entry is trimmed, so "1, 3" starts types 1 and 3. An entry that is not a number
        // throws here.
        for (String type : types.split(",")) {
            getPlugin(Integer.parseInt(type.trim()));
        }
    }
}
