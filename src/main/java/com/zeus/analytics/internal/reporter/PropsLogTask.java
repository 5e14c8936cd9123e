/*
 * Turns a list of prop changes into one props_log record per entry with a usable id, all sharing
 * the same event, role id and extra; it stores records but never starts an upload.
 */
package com.zeus.analytics.internal.reporter;

import android.text.TextUtils;

import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.analytics.internal.reporter.log.PropsLog;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

class PropsLogTask implements Runnable {

    final AnalyticsReporter owner;
    final List<PropsInfo> propsList;
    final String event;
    final String roleId;
    final String extra;

    PropsLogTask(AnalyticsReporter owner, List<PropsInfo> propsList, String event, String roleId, String extra) {
        this.owner = owner;
        this.propsList = propsList;
        this.event = event;
        this.roleId = roleId;
        this.extra = extra;
    }

    @Override
    public void run() {
        // A non-PropsInfo element throws ClassCastException and stops the rest
        // of the batch. A null list throws NullPointerException.
        for (PropsInfo propsInfo : propsList) {
            String propsId = propsInfo.getPropsId();
            // getPropsNum is the change amount, sent alongside the before and after counts.
            int propsDiff = propsInfo.getPropsNum();
            int beforePropsNum = propsInfo.getBeforeNum();
            int afterPropsNum = propsInfo.getAfterNum();

            // Entries with an empty id, or one rejected by StringUtils.isNormalStr, are skipped
            // without stopping the loop.
            if (TextUtils.isEmpty(propsId) || !StringUtils.isNormalStr(propsId)) {
                continue;
            }

            PropsLog propsLog = new PropsLog();
            // Common fields are rebuilt for each entry, so each log is built fresh.
            owner.buildCommonFields(propsLog);
            propsLog.setEvent(event);
            propsLog.setRoleId(TextUtils.isEmpty(roleId) ? "" : roleId);
            propsLog.setPropsId(propsId);
            propsLog.setPropsNum(propsDiff);
            propsLog.setBeforeNum(beforePropsNum);
            propsLog.setAfterNum(afterPropsNum);
            propsLog.setExtra(TextUtils.isEmpty(extra) ? "" : extra);
            JSONObject propsLogJson = propsLog.toJson();
            // The database is checked per entry, so a missing database only skips storage and the
            // loop still goes through the whole list.
            if (propsLogJson == null || owner.database == null) {
                continue;
            }

            String report = propsLogJson.toString();
            if (TextUtils.isEmpty(report)) {
                continue;
            }

            LogRecord persistEntity = new LogRecord();
            persistEntity.setType("props_log");
            persistEntity.setContent(report);

            long timestamp = DateUtils.getStandardTime();
            persistEntity.setTimestamp(timestamp <= 0 ? System.currentTimeMillis() : timestamp);
            // One insert per accepted entry: three entries, one of them with a blank id, give two
            // rows.
            owner.database.insertLog(persistEntity);
        }
    }
}
