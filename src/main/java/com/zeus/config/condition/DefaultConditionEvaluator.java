/*
 * Decides whether one condition rule applies to a context, returning the rule's value only on a
 * match. match copies the rule's items and hands them to matchConditions. That method tests the
 * first item against the context value under the item's key, removes it on success and recurses,
 * so items are checked in list order. With no items, the result keeps whatever matched value
 * ConditionResult starts with.
 */
package com.zeus.config.condition;

import android.text.TextUtils;

import com.zeus.config.model.ConditionContext;
import com.zeus.config.model.ConditionItem;
import com.zeus.config.model.ConditionResult;
import com.zeus.config.model.ConditionRule;
import com.zeus.core.utils.LogUtils;

import java.util.List;
import java.util.Vector;

public class DefaultConditionEvaluator implements ConditionEvaluator {

    private static final String TAG = "com.zeus.config.b.a.b";
    private ConditionMatcher<ConditionItem> matcher;

    public DefaultConditionEvaluator() {
        matcher = new DefaultConditionMatcher();
    }

    @Override
    public ConditionResult match(ConditionContext context, ConditionRule rule) {
        ConditionResult result = new ConditionResult();
        List<ConditionItem> items = rule.getItems();
        if (items != null && items.size() > 0) {
            // The Vector is a copy, so removing matched items never shrinks the rule's own list.
            matchConditions(context, new Vector<ConditionItem>(items), result);
        }
        // Only a fully matched rule exposes its value; any failed item leaves value null.
        result.value = result.matched ? rule.getValue() : null;
        return result;
    }

    // Checks the conditions one by one; stops at the first one that does not match.
    private void matchConditions(ConditionContext context, Vector<ConditionItem> conditions, ConditionResult result) {
        if (conditions.size() == 0) {
            return;
        }
        ConditionItem conditionItem = conditions.get(0);
        if (matcher != null) {
            String value = context.getValue(conditionItem.getKey());
            // A missing or empty context value counts as a failed item and ends the recursion.
            if (!TextUtils.isEmpty(value)) {
                boolean match = matcher.matches(value, conditionItem);
                // Each checked item overwrites matched, so the last one checked decides: with
                // items A and B, A matching sets true, then B failing sets false.
                result.matched = match;
                if (match) {
                    conditions.remove(0);
                    matchConditions(context, conditions, result);
                }
            } else {
                result.matched = false;
                LogUtils.d(TAG, "[" + conditionItem.getKey() + " Element value is null] ");
            }
        }
    }
}
