/*
 * One condition: DefaultConditionMatcher applies operator to the context value and value, and
 * returns false when operator or value is null.
 */
package com.zeus.config.model;

/**
 * <br> Description: 单个条件: context key, operator and value
 */
public class ConditionItem {

    private String key;

    private String operator;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Renders as "key operator value", e.g. "app_version ge 3", printing "null" for an unset
        // field.
        return key + " " + operator + " " + value;
    }
}
