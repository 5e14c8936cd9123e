/*
 * Fire-and-forget upload: the text is posted as it is, and the outcome is only logged, never
 * reported back to the caller.
 */
package com.zeus.core.impl.report;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

/**
 * Sends an info text to the server's "upload_info" endpoint.
 */
public final class InfoUploader {

    private static final String TAG = "com.zeus.core.impl.report";

    public static void uploadInfo(String data) {
        RequestProxy.sendPostRequest(RequestProxy.getUrlByKey("upload_info"), data, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "[upload info success] " + result);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The code is the HTTP status, or -1 when the connection itself failed; msg is the
                // response body or the exception text.
                LogUtils.w(TAG, "[upload info failed] code=" + code + ",msg=" + msg);
            }
        });
    }
}
