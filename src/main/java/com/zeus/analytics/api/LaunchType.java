package com.zeus.analytics.api;

/**
 * Where the game was started from, sent as "start_from" with the launch event.
 */
public enum LaunchType {
    /**
     * The lowercase string is sent, not the constant's name.
     */
    DESKTOP("desktop");

    private final String type;

    LaunchType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
