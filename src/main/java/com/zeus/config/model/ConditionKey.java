/*
 * String names for the context values conditions can test; ConditionContext stores values under
 * these keys and a ConditionItem key refers to one of them, so each must match the server's
 * spelling exactly.
 */
package com.zeus.config.model;

/**
 * <br> Description: 条件判断的上下文key, as the server's condition items name them.
 */
public final class ConditionKey {

    public static final String USER_LIST = "user_list";
    public static final String USER_ID = "user_id";
    public static final String POSITION = "position";
    public static final String APP_VERSION = "app_version";
    public static final String CHANNEL = "channel";
    public static final String PAY_AMOUNT = "pay_amount";
    public static final String PLAY_DURATION = "play_duration";
    public static final String AD_PLATFORM = "ad_platform";
    public static final String GAME_NAME = "game_name";
    public static final String DATE_YEAR = "date_year";
    public static final String DATE_MONTH = "date_month";
    public static final String DATE_DAY = "date_day";
    public static final String DATE_HOUR = "date_hour";
    public static final String DATE_MINUTE = "date_minute";
    public static final String DATE_WEEK = "date_week";
    public static final String APP_PUBLISHER = "app_publisher";

    /**
     * Holds only constants, so the private constructor keeps it from being instantiated from
     * outside.
     */
    private ConditionKey() {
    }
}
