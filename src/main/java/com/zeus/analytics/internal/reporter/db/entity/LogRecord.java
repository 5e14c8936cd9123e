/*
 * Plain holder for one stored log row; LogUploader reads its type, content and timestamp to build
 * each entry of an upload batch.
 */
package com.zeus.analytics.internal.reporter.db.entity;

/**
 * One stored log waiting for upload: its type ("iaa_log", "iap_log", ...) and its JSON text.
 */
public class LogRecord {

    private long id;
    private String type;
    /**
     * Must parse as a JSON object, because LogUploader wraps it with new JSONObject; one bad row
     * makes the whole batch build fail and return.
     */
    private String content;
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
