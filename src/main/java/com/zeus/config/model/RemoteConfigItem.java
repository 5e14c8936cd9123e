/*
 * Holds one remote configuration entry: a key, a fallback default value and the condition rules
 * that may replace it. Accessors store and return fields as given, with no validation, and
 * toString prints all three under the label RemoteConfig.
 */
package com.zeus.config.model;

import java.util.List;

/**
 * <br> Description: 远程项
 */
public class RemoteConfigItem {

    /**
     * 对应key
     */
    private String key;

    /**
     * 默认值
     */
    private String defaultValue;

    /**
     * 条件
     */
    private List<ConditionRule> conditions;

    /**
     * Returns the stored list itself, or null if setConditions was never called.
     */
    public List<ConditionRule> getConditions() {
        return conditions;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setConditions(List<ConditionRule> conditions) {
        this.conditions = conditions;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "RemoteConfig{" +
                "key='" + key + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                ", conditions=" + conditions +
                '}';
    }
}
