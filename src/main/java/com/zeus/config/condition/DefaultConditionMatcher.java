/*
 * Evaluates one condition item: the operator picks the test, and isNumbers decides whether both
 * strings parse as doubles per ValueValidator before any numeric comparison. A null context value,
 * operator or value, and any unknown operator, give false, so ne and nin never turn a missing
 * value into a match.
 */
package com.zeus.config.condition;

import com.zeus.config.model.ConditionItem;
import com.zeus.config.utils.ValueValidator;
import com.zeus.core.utils.LogUtils;

/**
 * Compares the context value with the item's value by the item's operator:
 * eq / ne (numbers compare as numbers, else as text), in / nin (comma-separated list),
 * gt / ge / lt / le (numbers only; a non-number never matches).
 */
public class DefaultConditionMatcher implements ConditionMatcher<ConditionItem> {

    private static final String TAG = "com.zeus.config.condition.DefaultConditionMatcher";

    @Override
    public boolean matches(String contextValue, ConditionItem item) {
        String operator = item.getOperator();
        String value = item.getValue();
        if (contextValue == null || operator == null || value == null) {
            return false;
        }
        switch (operator) {
            case "eq":
                return equal(contextValue, value);
            case "ne":
                // ne negates the same numeric-or-text test: "1.0" and "1" are equal numbers, so ne
                // is false for them.
                return !equal(contextValue, value);
            case "in":
                return inList(contextValue, value);
            case "nin":
                return !inList(contextValue, value);
            case "gt":
                return isNumbers(contextValue, value) && compare(contextValue, value) > 0;
            case "ge":
                return isNumbers(contextValue, value) && compare(contextValue, value) >= 0;
            case "lt":
                return isNumbers(contextValue, value) && compare(contextValue, value) < 0;
            case "le":
                return isNumbers(contextValue, value) && compare(contextValue, value) <= 0;
            default:
                LogUtils.w(TAG, "[unknown condition operator] " + operator);
                return false;
        }
    }

    private static boolean equal(String contextValue, String value) {
        // If either side is not a number the test falls back to String.equals, which is
        // case-sensitive: "10" against "ten" compares as text.
        return isNumbers(contextValue, value) ? compare(contextValue, value) == 0 : contextValue.equals(value);
    }

    private static boolean inList(String contextValue, String values) {
        // Only the list items are trimmed, not the context value: "a, b" matches a context value
        // of "b", but a context value of " b" does not.
        for (String value : values.split(",")) {
            if (equal(contextValue, value.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNumbers(String a, String b) {
        return ValueValidator.isDouble(a) && ValueValidator.isDouble(b);
    }

    private static int compare(String a, String b) {
        // Example: context "9" gt "10" compares 9.0 with 10.0 and is false, even though as text
        // "9" sorts after "10".
        return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
    }
}
