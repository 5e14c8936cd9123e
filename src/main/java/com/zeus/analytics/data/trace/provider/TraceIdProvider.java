package com.zeus.analytics.data.trace.provider;

import java.util.UUID;

/**
 * Makes the trace id that ties together the events of one run.
 */
public class TraceIdProvider {

    public String generateTraceId() {
        // A random UUID without dashes, so 32 hex characters. Every call makes a new id.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
