package com.zeus.analytics.internal.reporter.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A log of the internal reporter: fields go straight into its JSON; a null value leaves the
 * field out.
 */
public class BaseLog {

    /**
     * toJson returns this very object, so later puts still change JSON a caller already holds.
     */
    private final JSONObject json = new JSONObject();

    /**
     * A value org.json rejects is dropped without notice.
     */
    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setEvent(String event) {
        put("event", event);
    }

    public void setExtra(String extra) {
        put("extra", extra);
    }

    public JSONObject toJson() {
        return json;
    }
}
