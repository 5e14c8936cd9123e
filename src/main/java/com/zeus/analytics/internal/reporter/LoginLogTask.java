/*
 * Builds a login log with the app's package name, stores it as a login_log record and starts an
 * upload after every insert.
 */
package com.zeus.analytics.internal.reporter;

import android.text.TextUtils;

import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.analytics.internal.reporter.log.LoginLog;
import com.zeus.analytics.internal.reporter.upload.LogUploader;
import com.zeus.core.utils.DateUtils;

import org.json.JSONObject;

class LoginLogTask implements Runnable {

    final AnalyticsReporter owner;
    final String event;

    LoginLogTask(AnalyticsReporter owner, String event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        LoginLog loginLog = new LoginLog();
        owner.buildCommonFields(loginLog);
        // Requires owner.context to be non-null; a null context throws here before anything is
        // stored.
        loginLog.setPackageName(owner.context.getPackageName());
        loginLog.setEvent(event);
        JSONObject loginLogJson = loginLog.toJson();
        if (loginLogJson == null || owner.database == null) {
            return;
        }

        String report = loginLogJson.toString();
        if (TextUtils.isEmpty(report)) {
            return;
        }

        LogRecord persistEntity = new LogRecord();
        persistEntity.setType("login_log");
        persistEntity.setContent(report);

        long timestamp = DateUtils.getStandardTime();
        // A non-positive standard time is replaced with the device clock, so the record always
        // gets a positive timestamp.
        persistEntity.setTimestamp(timestamp <= 0 ? System.currentTimeMillis() : timestamp);

        owner.database.insertLog(persistEntity);
        // Unlike the ad and pay tasks, every stored login log triggers an upload.
        LogUploader.getInstance().startUpload();
    }
}
