package com.zeus.config.model;

/**
 * The outcome of one rule: whether it matched, and then its value.
 */
public class ConditionResult {

    public boolean matched;

    /**
     * Meaningful only when matched is true.
     */
    public String value;
}
