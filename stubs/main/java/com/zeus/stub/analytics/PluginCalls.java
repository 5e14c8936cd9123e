/*
 * Record of what the stand-ins for the analytics vendors' plugins (this package) receive: kept in
 * memory and written to the log, where a run or a test reads it.
 */
package com.zeus.stub.analytics;

import com.zeus.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginCalls {

    private static final String TAG = "com.zeus.stub.analytics";
    private static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static final List<Map<String, String>> ALIYUN_EVENTS = new CopyOnWriteArrayList<>();

    static void add(String plugin, String method, Object... args) {
        String call = plugin + "." + method + Arrays.deepToString(args);
        CALLS.add(call);
        LogUtils.i(TAG, call);
    }

    static void addAliyunEvent(Map<String, String> params, String logStore) {
        Map<String, String> event = new HashMap<>(params);
        event.put("log_store", logStore);
        ALIYUN_EVENTS.add(event);
        add("aliyun", "event", logStore, params.get("category"), params.get("event_name"));
    }

    /**
     * The calls received so far whose text starts with this prefix, e.g. "csj.onEvent[x".
     */
    public static List<String> find(String prefix) {
        List<String> found = new ArrayList<>();
        for (String call : CALLS) {
            if (call.startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    /**
     * The events the Aliyun plugin sent to this log store, each with its store under "log_store".
     */
    public static List<Map<String, String>> aliyunEvents(String logStore) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> event : ALIYUN_EVENTS) {
            if (logStore.equals(event.get("log_store"))) {
                found.add(event);
            }
        }
        return found;
    }

    public static void clear() {
        CALLS.clear();
        ALIYUN_EVENTS.clear();
    }
}
