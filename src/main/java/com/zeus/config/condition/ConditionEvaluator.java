package com.zeus.config.condition;

import com.zeus.config.model.ConditionContext;
import com.zeus.config.model.ConditionResult;
import com.zeus.config.model.ConditionRule;

/**
 * Decides whether a rule holds in the given context.
 */
public interface ConditionEvaluator {

    /**
     * The value of the result matters only when matched is true.
     */
    ConditionResult match(ConditionContext context, ConditionRule rule);
}
