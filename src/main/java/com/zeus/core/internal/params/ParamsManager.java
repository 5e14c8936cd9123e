/*
 * Parses the settings asset into a ParamsReader on the first init call that succeeds; later calls
 * return at once, and getParamsReader gives null until then.
 */
package com.zeus.core.internal.params;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;

import java.io.InputStream;

/**
 * Loads the SDK settings from the asset {@link #PARAMS_FILE} once.
 */
public final class ParamsManager {

    private static final String TAG = "com.zeus.core.internal.params";
    static final String PARAMS_FILE = "zeus_sdk_params.json";

    private static ParamsReader paramsReader;

    public static synchronized void init(Context context) {
        // Only a successful load sets the reader, so after a failure a later init reads the asset
        // again.
        if (paramsReader != null) {
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(PARAMS_FILE);
            paramsReader = new ParamsReader(JSON.parseObject(IoUtils.readString(inputStream)));
        } catch (Exception e) {
            LogUtils.w(TAG, "[load sdk params exception] " + e.getMessage());
        } finally {
            // Closed in finally so that the stream is also released when opening or parsing
            // throws.
            IoUtils.close(inputStream);
        }
    }

    public static ParamsReader getParamsReader() {
        return paramsReader;
    }
}
