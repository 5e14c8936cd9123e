/*
 * Server-side config item as fastjson reads it from the condition cache: key, default value and
 * rules; DefaultConfigParser copies these into a RemoteConfigItem and drops items whose key is
 * empty.
 */
package com.zeus.config.entity;

import com.zeus.config.model.ConditionRule;

import java.util.List;

/**
 * <br> Description: 服务端下发的远程配置项
 */
public class ConfigInfo {

    private String key;

    private String defaultValue;

    private List<ConditionRule> rules;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<ConditionRule> getRules() {
        return rules;
    }

    public void setRules(List<ConditionRule> rules) {
        this.rules = rules;
    }
}
