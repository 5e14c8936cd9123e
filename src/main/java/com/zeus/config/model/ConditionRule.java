package com.zeus.config.model;

import java.util.List;

/**
 * <br> Description: 条件规则, its items all must hold for its value to apply
 */
public class ConditionRule {

    /**
     * All of these items must hold for the rule's value to apply.
     */
    private List<ConditionItem> items;

    /**
     * Kept as text whatever its intended type.
     */
    private String value;

    public List<ConditionItem> getItems() {
        return items;
    }

    public void setItems(List<ConditionItem> items) {
        this.items = items;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ConditionRule{" +
                "items=" + items +
                ", value='" + value + '\'' +
                '}';
    }
}
