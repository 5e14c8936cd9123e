/*
 * Works in two layers. send opens the connection and deliver passes the outcome to the callback,
 * where only HTTP 200 counts as success. postForData wraps a callback so that it unpacks the
 * server's {code, msg, data} envelope on top of that. The Date header is read before the body, so
 * an answer with an error status still sets the server time.
 */
package com.zeus.core.proxy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.ParamsUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP to the SDK's server, whose address is the setting "server_host". Requests run on the work
 * thread; callbacks come on the main thread. Each answer's Date header sets the server's time.
 */
public final class RequestProxy {

    /**
     * The URL the settings give under this name; a path is joined to the server's address.
     */
    public static String getUrlByKey(String key) {
        // An empty or missing setting gives null rather than a URL.
        String url = ParamsUtils.getString(key);
        return TextUtils.isEmpty(url) ? null : fixUrl(url);
    }

    public static String fixUrl(String url) {
        // A path joins the host: server_host "H" with the path "/apply" gives "H/apply"; an
        // absolute URL is returned unchanged.
        if (url != null && url.startsWith("/")) {
            return ParamsUtils.getString("server_host") + url;
        }
        return url;
    }

    public static void sendGetRequest(String url, RequestCallback callback) {
        // A null body is what makes send issue a GET.
        send(url, null, callback);
    }

    public static void sendPostRequest(String url, String body, RequestCallback callback) {
        // A null body becomes empty text, so the request is still sent as a POST.
        send(url, body == null ? "" : body, callback);
    }

    /**
     * Posts a JSON body to a server endpoint whose answer is {code, msg, data}: code 1 gives
     * onSuccess(data), any other code onFailed(code, msg), an unreadable answer onFailed(-1, ...).
     */
    public static void postForData(String url, JSONObject body, final RequestCallback callback) {
        sendPostRequest(url, body.toJSONString(), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A parse exception and a null parse result both leave json null, which is
                // reported as -1.
                JSONObject json = null;
                try {
                    json = JSON.parseObject(result);
                } catch (Exception ignored) {
                }
                if (json == null) {
                    callback.onFailed(-1, "parse json error");
                } else if (json.getIntValue("code") == 1) {
                    callback.onSuccess(json.getString("data"));
                } else {
                    callback.onFailed(json.getIntValue("code"), json.getString("msg"));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Transport failures pass through unchanged: the HTTP status or -1, with the raw
                // body or the exception message.
                callback.onFailed(code, msg);
            }
        });
    }

    private static void send(final String url, final String body, final RequestCallback callback) {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // -1 remains when the connection fails before a status arrives.
                int code = -1;
                String result;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Without a body, the connection keeps its default GET method.
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        // The output is closed before getResponseCode, which sends the request and
                        // waits for the answer.
                        IoUtils.close(out);
                    }
                    code = connection.getResponseCode();
                    // getDate gives 0 when there is no Date header, and setServerTime ignores 0.
                    DateUtils.setServerTime(connection.getDate());
                    // Statuses of 400 and above put their body on the error stream, because
                    // getInputStream throws for them.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    result = in == null ? "" : IoUtils.readString(in);
                    IoUtils.close(in);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    result = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called outside the try, so each request gets exactly one delivery, whether it
                // succeeded or failed.
                deliver(callback, code, result);
            }
        });
    }

    private static void deliver(final RequestCallback callback, final int code, final String result) {
        if (callback == null) {
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only 200 is success; other 2xx and 3xx statuses go to onFailed with their body.
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code, result);
                }
            }
        });
    }
}
