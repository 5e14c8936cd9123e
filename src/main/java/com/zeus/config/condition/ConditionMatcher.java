package com.zeus.config.condition;

/**
 * Compares a context value with one condition.
 */
public interface ConditionMatcher<T> {

    /**
     * DefaultConditionMatcher returns false when contextValue is null.
     */
    boolean matches(String contextValue, T item);
}
