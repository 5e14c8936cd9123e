/*
 * Checks DefaultConditionEvaluator first one operator at a time and then on whole rules. The
 * matches helper builds a one-item rule on key k and places the context value under that same key.
 * The rule helper wraps item JSON in a rule whose value is 'v' and parses it with fastjson, which
 * accepts the single-quoted JSON used here. Each match returns a ConditionResult carrying matched
 * and value.
 */
package com.zeus.config.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zeus.config.model.ConditionContext;
import com.zeus.config.model.ConditionKey;
import com.zeus.config.model.ConditionResult;
import com.zeus.config.model.ConditionRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultConditionEvaluatorTest {

    private final DefaultConditionEvaluator evaluator = new DefaultConditionEvaluator();

    @Test
    public void comparesNumbersAsNumbersTextAsTextAndListsItemByItem() {
        // "0.0" equals "0" because both parse as numbers, while "uc" against "UC" is compared as
        // case-sensitive text.
        assertTrue(matches("0.0", "eq", "0"));
        assertFalse(matches("uc", "eq", "UC"));
        assertTrue(matches("uc", "ne", "oppo"));
        assertFalse(matches("uc", "ne", "uc"));
        // List items are trimmed, so " 4403" matches 4403. "44" does not match because whole items
        // are compared, not prefixes.
        assertTrue(matches("4403", "in", "1100, 4403"));
        assertFalse(matches("44", "in", "4403,1100"));
        assertTrue(matches("5", "nin", "1,2"));
        assertFalse(matches("2", "nin", "1,2"));
        assertTrue(matches("10", "gt", "9"));
        assertFalse(matches("9", "gt", "9"));
        assertTrue(matches("9", "ge", "9"));
        assertTrue(matches("5.99", "lt", "6"));
        assertFalse(matches("6", "lt", "6"));
        assertTrue(matches("6", "le", "6.0"));
        // A non-numeric value under gt gives no match rather than an error.
        assertFalse(matches("uc", "gt", "1"));
        // An unknown operator such as like never matches.
        assertFalse(matches("1", "like", "1"));
    }

    @Test
    public void ruleIsAnAndOfItsItems() {
        ConditionContext context = new ConditionContext();
        context.put(ConditionKey.CHANNEL, "uc");
        // The context holds an int and a float, which are compared against the string values in
        // the rule items.
        context.put(ConditionKey.APP_VERSION, 3);
        context.put(ConditionKey.PAY_AMOUNT, 0f);
        context.put(ConditionKey.USER_LIST, "");

        // Two items on the same key form a range: 2 ≤ 3 ≤ 5 holds, so all three items pass.
        String inRange = "{'key':'channel','operator':'eq','value':'uc'},"
                + "{'key':'app_version','operator':'ge','value':'2'},{'key':'app_version','operator':'le','value':'5'}";
        ConditionResult result = evaluator.match(context, rule(inRange));
        assertTrue(result.matched);
        assertEquals("v", result.value);

        // Pay amount 0 fails gt 0, so the whole rule fails and no value is returned.
        result = evaluator.match(context, rule(inRange + ",{'key':'pay_amount','operator':'gt','value':'0'}"));
        assertFalse(result.matched);
        assertNull(result.value);
        // a missing or empty context value fails the rule, as does a rule with no items
        assertFalse(evaluator.match(context, rule(inRange + ",{'key':'position','operator':'ne','value':'1'}")).matched);
        assertFalse(evaluator.match(context, rule("{'key':'user_list','operator':'ne','value':'whitelist'}")).matched);
        assertFalse(evaluator.match(context, rule("")).matched);
    }

    private boolean matches(String contextValue, String operator, String value) {
        ConditionContext context = new ConditionContext();
        context.put("k", contextValue);
        // Wraps a single item on key k into a rule and returns only the matched flag.
        return evaluator.match(context, rule("{'key':'k','operator':'" + operator + "','value':'" + value + "'}")).matched;
    }

    private static ConditionRule rule(String items) {
        return JSON.parseObject("{'value':'v','items':[" + items + "]}", ConditionRule.class);
    }
}
