/*
 * Runs one batch at a time: startUpload posts upload through ZeusSDK, upload reads up to 50
 * records, wraps each as type, parsed content and timestamp in a JSON array and POSTs it, and the
 * callback calls finish. An accepted batch is deleted and finish posts the next upload, so the
 * chain stops at the first empty query, refusal or failure; unsent logs wait for the next
 * startUpload.
 */
package com.zeus.analytics.internal.reporter.upload;

import com.zeus.analytics.internal.reporter.db.AnalyticsDatabase;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends the stored logs to the SDK's server (setting "upload_analytics_log") in batches, one at a
 * time, and removes each batch the server accepts.
 */
public final class LogUploader {

    private static final String TAG = "com.zeus.analytics.internal.reporter.upload";
    /**
     * Example: with 120 stored logs and every batch accepted, the requests carry 50, 50 and 20
     * logs, then an empty query ends the chain.
     */
    private static final int BATCH_SIZE = 50;
    private static final LogUploader INSTANCE = new LogUploader();

    private AnalyticsDatabase database;
    /**
     * Guarded by this object's lock; while it is true, further upload calls return at once instead
     * of sending overlapping batches.
     */
    private boolean uploading;

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads this database's logs from now on; an upload still running for the one before no
     * longer holds up the next.
     */
    public synchronized void init(AnalyticsDatabase database) {
        this.database = database;
        uploading = false;
    }

    public void startUpload() {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private synchronized void upload() {
        final AnalyticsDatabase db = database;
        String url = RequestProxy.getUrlByKey("upload_analytics_log");
        if (uploading || db == null || url == null) {
            return;
        }
        final List<LogRecord> records = db.queryLogs(BATCH_SIZE);
        if (records.isEmpty()) {
            return;
        }
        JSONArray logs = new JSONArray();
        try {
            for (LogRecord record : records) {
                JSONObject log = new JSONObject();
                log.put("type", record.getType());
                log.put("content", new JSONObject(record.getContent()));
                log.put("timestamp", record.getTimestamp());
                logs.put(log);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "[build upload logs exception] " + e.getMessage());
            return;
        }
        // Set only once the batch is built, so a build failure or an empty database leaves it
        // false.
        uploading = true;
        RequestProxy.sendPostRequest(url, logs.toString(), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                boolean accepted;
                try {
                    // Only a JSON body with code 1 counts; any other code, a missing one (optInt
                    // gives 0) or non-JSON text keeps the batch stored.
                    accepted = new JSONObject(result).optInt("code") == 1;
                } catch (Exception e) {
                    accepted = false;
                }
                if (accepted) {
                    // db and records were captured when the batch was read, so this deletes
                    // exactly what was sent, even if init switched databases meanwhile.
                    db.deleteLogs(records);
                } else {
                    LogUtils.w(TAG, "[upload logs refused] " + result);
                }
                // logs stored meanwhile go in the next batch
                finish(accepted);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "[upload logs failed] " + code + " " + msg);
                finish(false);
            }
        });
    }

    private synchronized void finish(boolean more) {
        uploading = false;
        if (more) {
            startUpload();
        }
    }
}
