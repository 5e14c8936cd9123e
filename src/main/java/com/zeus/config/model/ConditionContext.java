package com.zeus.config.model;

import java.util.HashMap;

/**
 * The device's values the conditions are checked against, by {@link ConditionKey}.
 */
public class ConditionContext {

    private final HashMap<String, String> values = new HashMap<>();

    public void put(String key, Object value) {
        // Stored as text: 3 becomes "3" and 2.5 becomes "2.5". Null stays null, and a null value
        // never matches.
        values.put(key, value == null ? null : String.valueOf(value));
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
