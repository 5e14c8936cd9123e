/*
 * Reads a named asset fully into memory, decrypts it with the SDK's TYPE_B key, Base64-decodes it
 * and flattens the resulting JSON object into a String-to-String map.
 */
package com.zeus.analytics.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class AssetParamsLoader {

    private static final String TAG = "com.zeus.analytics.c.c.a";

    /**
     * Returns null on a null context or empty name, on an empty asset, on JSON that parses to
     * null, or on any exception. A non-empty result always comes from a complete parse.
     */
    public static Map<String, String> loadParams(Context context, String paramsFileName) {
        if (context == null || TextUtils.isEmpty(paramsFileName)) {
            return null;
        }

        Map<String, String> params = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = context.getAssets().open(paramsFileName);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Copies the stream in 1024-byte chunks until read returns -1, so assets of any size
            // are read whole.
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            byteArrayOutputStream.flush();
            String config = new String(byteArrayOutputStream.toByteArray(), "UTF-8");

            if (!TextUtils.isEmpty(config)) {
                // The asset is stored Base64 encoded and then encrypted, so it is decrypted first
                // and decoded second; swapping the order would fail to parse.
                config = ZeusSDK.getInstance().decryption(config, KeyType.TYPE_B);
                config = new String(Base64Utils.decode(config), "UTF-8");
                if (!TextUtils.isEmpty(config)) {
                    JSONObject jsonObj = JSON.parseObject(config);
                    if (jsonObj == null) {
                        return null;
                    }

                    params = new HashMap<>();
                    for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
                        // Every JSON value must already be a string. A number such as 5 throws
                        // ClassCastException, which the catch turns into a null result.
                        params.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            // 加载失败时不返回部分参数
            params = null;
            LogUtils.w(TAG, "[load analytics param exception] " + e.getMessage());
        } finally {
            // Closed in finally, so both streams are released on the success, early-return and
            // exception paths.
            IoUtils.close(byteArrayOutputStream);
            IoUtils.close(inputStream);
        }
        return params;
    }
}
