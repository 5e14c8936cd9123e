/*
 * Defines the event names and parameter keys for game center analytics and forwards each event to
 * the ZeusAnalytics singleton. Callers build a string map keyed by the parameter constants, such
 * as APP_KEY, GAME_UI_RECOMMEND_TYPE and IS_INSTALLED. They then call LogEvent with one of the
 * event names, and the name and map go to gameCenterEvent.
 */
package com.zeus.gamecenter.analytics.event;

import com.zeus.analytics.api.ZeusAnalytics;

import java.util.Map;

public class GameServiceLogEvent {

    private static final String TAG = GameServiceLogEvent.class.getName();

    /**
     * Event name
     */
    public static final String EVENT_NAME_ENTER_GAMECENTER = "gamecenter_enter";
    public static final String EVENT_NAME_EXIT_GAMECENTER = "gamecenter_exit";
    public static final String EVENT_NAME_GAMECENTER_CLICK = "gamecenter_click";
    public static final String EVENT_NAME_DOWNLOAD_START = "download_start";
    public static final String EVENT_NAME_DOWNLOAD_COMPLETE = "download_complete";
    public static final String EVENT_NAME_INSTALL_APP = "install_app";
    public static final String EVENT_NAME_ADS_CLICK = "ads_click";
    public static final String EVENT_NAME_ADS_SHOW = "ads_show";


    /**
     * Event parameter
     */
    public static final String GAMECENTER_CLICK_KEY = "click_location";

    public static final String GAMECENTER_CLICK_LOCATION_TAB = "tab";
    public static final String GAMECENTER_CLICK_LOCATION_MOREGAME = "moregame";
    public static final String GAMECENTER_CLICK_LOCATION_ITEM = "item";
    public static final String GAMECENTER_CLICK_LOCATION_BANNER = "banner";
    public static final String GAMECENTER_CLICK_ACTIVITY = "activity";
    public static final String GAMECENTER_CATEGORY = "recommend_category";
    public static final String GAMECENTER_STAYED_TIME = "stayed_time";

    /**
     * GameUi recommend game
     */
    public static final String GAME_UI_RECOMMEND_TYPE = "recommendType";
    public static final String APP_KEY = "recommend_appkey";
    /**
     * RecommendGame.onGameClick puts the string "true" or "false" under this key, not a boolean.
     */
    public static final String IS_INSTALLED = "isInstalled";


    /**
     * Passes the name and map through unchanged, with no check on either, so the caller owns the
     * map's contents.
     */
    public static void LogEvent(String eventName, Map<String, String> map) {
        ZeusAnalytics.getInstance().gameCenterEvent(eventName, map);
    }
}
