/*
 * One recommended game as the UI shows it, with handlers that report show and click analytics.
 * onGameShow logs ads_show with the app key and recommend tag. onGameClick logs ads_click with an
 * isInstalled flag, then launches the installed app. For a game that is not installed, it also
 * records a cross-promotion ad event and opens the app store for the main tag or the game center
 * for the gallery tag. RecommendDataManager fills the fields through the setters.
 */
package com.zeus.gamecenter.data.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.ZeusGameService;
import com.zeus.gamecenter.analytics.AdEventAnalytics;
import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class RecommendGame {

    private static final String TAG = RecommendGame.class.getName();
    private String appName;
    private String packageName;
    private String appkey;
    private String recommendTag;
    /**
     * Absolute path of the icon file in Glide's disk cache, as set by RecommendDataManager, not
     * the remote URL.
     */
    private String iconPath;

    /**
     * data report event
     */
    public void onGameShow() {
        // A new map is built for each call; appkey and recommendTag go in as they are, even when
        // null.
        Map<String, String> map = new HashMap<String, String>();
        map.put(GameServiceLogEvent.APP_KEY, appkey);
        map.put(GameServiceLogEvent.GAME_UI_RECOMMEND_TYPE, recommendTag);
        GameServiceLogEvent.LogEvent(GameServiceLogEvent.EVENT_NAME_ADS_SHOW, map);

        LogUtils.d(TAG, "event_name = " + GameServiceLogEvent.EVENT_NAME_ADS_SHOW
                + "\n" + GameServiceLogEvent.GAME_UI_RECOMMEND_TYPE
                + " = " + recommendTag + "\n"
                + GameServiceLogEvent.APP_KEY + " = " + appkey + "\n");
    }

    /**
     * Builds the ad event record for a click on a game that is not installed. The recommend tag
     * ("main" or "gallery") becomes the ad type, install and upload start false, and the timestamp
     * is the click time.
     */
    private AdEventAnalyticsModel createModel() {
        AdEventAnalyticsModel model = new AdEventAnalyticsModel();
        model.setPackageName(packageName);
        model.setAppKey(appkey);
        model.setAdType(recommendTag);
        model.setInstall(false);
        model.setRecommendType("game_ui");
        model.setTimestamp(System.currentTimeMillis());
        model.setUpload(false);
        return model;
    }

    /**
     * 游戏点击事件处理
     * 1. 判断应用是否安装
     * 2. 已安装则直接拉起应用,未安装则打开应用商店或游戏中心
     * 3. 添加点击事件并埋点
     */
    public void onGameClick(Context context) {

        // recommendTag is not checked here, but the branch for a game that is not installed calls
        // equals on it, so it must be set too.
        if (appName == null || packageName == null || appkey == null) {
            LogUtils.e(TAG, "recommend game app name or app package name is null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        //推荐位置:app产品推荐位
        map.put(GameServiceLogEvent.APP_KEY, appkey);
        //布局位置:主界面推荐、画廊推荐
        map.put(GameServiceLogEvent.GAME_UI_RECOMMEND_TYPE, recommendTag);

        //游戏点击事件
        String installPackageName = AppUtils.getInstalledPackageName(context, this.packageName);
        // A null or empty result means the game is not installed. Otherwise the returned name, not
        // the packageName field, is what gets launched below.
        if (TextUtils.isEmpty(installPackageName)) {
            //点击GameUI推荐列表中没有安装的app后触发
            map.put(GameServiceLogEvent.IS_INSTALLED, "false");
            GameServiceLogEvent.LogEvent(GameServiceLogEvent.EVENT_NAME_ADS_CLICK, map);

            LogUtils.d(TAG, "event_name = " + GameServiceLogEvent.EVENT_NAME_ADS_CLICK
                    + "\n" + GameServiceLogEvent.GAME_UI_RECOMMEND_TYPE
                    + " = " + recommendTag + "\n"
                    + GameServiceLogEvent.APP_KEY + " = " + appkey + "\n"
                    + GameServiceLogEvent.IS_INSTALLED + " = false");

            //产品交叉上报-点击事件
            AdEventAnalytics.insertAdEvent(createModel());

            //未安装
            if (recommendTag.equals(Constants.RECOMMEND_TYPE_MAIN)) {
                // Main slot: opens the app store for this game's name and package.
                ZeusSDK.getInstance().launchAppStore(appName, packageName);
            } else if (recommendTag.equals(Constants.RECOMMEND_TYPE_GALLERY)) {
                // Gallery slot: opens the game center in the current game's orientation. Any other
                // tag logs the events but opens nothing.
                ZeusGameService.getInstance(context)
                        .showGameCenter(ZeusSDK.getInstance().isLandscapeGame());
            }

        } else {
            LogUtils.d(TAG, "installPackageName = " + installPackageName);
            LogUtils.d(TAG, "PackageName = " + packageName);
            // The installed branch only logs ads_click; no AdEventAnalytics record is inserted.
            map.put(GameServiceLogEvent.IS_INSTALLED, "true");
            GameServiceLogEvent.LogEvent(GameServiceLogEvent.EVENT_NAME_ADS_CLICK, map);

            LogUtils.d(TAG, "event_name = " + GameServiceLogEvent.EVENT_NAME_ADS_CLICK
                    + "\n" + GameServiceLogEvent.GAME_UI_RECOMMEND_TYPE
                    + " = " + recommendTag + "\n"
                    + GameServiceLogEvent.APP_KEY + " = " + appkey + "\n"
                    + GameServiceLogEvent.IS_INSTALLED + " = true");

            // Launches by the installed name returned above, which is also what was logged at
            // debug level.
            AppUtils.launchApp(context, installPackageName);
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }


}
