package com.zeus.gamecenter.data.constant;

/**
 * Request paths, cache keys and result codes for game center requests. The non-test paths end with
 * "?" because callers append query parameters right after them.
 */
public class Constants {
    /**
     * gamecenter all game info request url
     * 1、test url
     * 2、real url
     */
    public static String GAME_INFO_ALL_URL_TEST = "http://test.gamecenter.example/yunsdk/api/v5/direct/appstore/categorywhithitems?appKey=YOUR_APP_KEY&channel=oppo";
    public static String GAME_INFO_ALL_URL = "/yunsdk/api/v5/direct/appstore/categorywhithitems?";

    /**
     * gamecenter recommend game info request url
     * 1、test url
     * 2、real url
     */
    public static String GAME_INFO_RECOMMEND_URL_TEST = "http://test.gamecenter.example/yunsdk/api/v5/direct/appstore/recoentry?appKey=YOUR_APP_KEY&channel=oppo";
    public static String GAME_INFO_RECOMMEND_URL = "/yunsdk/api/v5/direct/appstore/recoentry?";

    /**
     * gamecenter banner game info request url
     * 1、test url
     * 2、real url
     */
    public static String GAME_INFO_BANNER_URL_TEST = "http://test.gamecenter.example/yunsdk/api/v5/direct/appstore/recoheader?appKey=YOUR_APP_KEY&channel=oppo";
    public static String GAME_INFO_BANNER_URL = "/yunsdk/api/v5/direct/appstore/recoheader?";

    /**
     * recommend code that is equal to category
     * 1、main recommend game
     * 2、gallery recommend game
     */
    public static String RECOMMEND_TYPE_MAIN = "main";
    public static String RECOMMEND_TYPE_GALLERY = "gallery";

    /**
     * gamecenter catetory info request url
     * 1、test url
     * 2、real url
     */
    public static String GAME_INFO_CATGORY_URL_TEST = "http://test.gamecenter.example/yunsdk/api/v5/" +
            "direct/appstore/category/items?appKey=YOUR_APP_KEY&channel=" +
            "oppo&category=PUZ&pageNo=1&pageSize=20";
    /**
     * The real category URL asks for 40 items per page; the test URL asks for 20.
     */
    public static String GAME_INFO_CATGORY_URL = "/yunsdk/api/v5/direct/appstore/category/items?pageNo=1&pageSize=40";

    /**
     * request data and response data cache key
     */
    public static String GAME_INFO_ALL_CACHE_KEY = "gamecenter_allInfo";
    public static String REQUEST_TIME_CACHE_ALLGAME = "gamecenter_allGameTime";
    public static String GAME_INFO_RECOMMEND_CACHE_KEY = "gamecenter_recommendInfo";
    public static String REQUEST_TIME_CACHE_RECOMMENDGAME = "gamecenter_recommendGameTime";
    public static String REQUEST_TIME_CACHE_BANNER = "gamecenter_bannerTime";
    public static String GAME_INFO_BANNER_CACHE_KEY = "gamecenter_bannerInfo";
    public static String GAME_ICON_CAHE_PATH_KEY = "gamecenter_iconPath";
    /**
     * Ends with "_", so it is used as a prefix and a category code is appended to it.
     */
    public static String GAME_INFO_CATGORY_CACHE_KEY = "gamecenter_categoryInfo_";
    public static String REQUEST_TIME_CACHE_CATEGORY = "gamecenter_categoryTime";


    /**
     * Only CODE_SUCCESS (1) counts as a successful server "code"; any other value goes down the
     * failure path.
     */
    public static int CODE_ERROR = -1;
    public static int CODE_SUCCESS = 1;

}
