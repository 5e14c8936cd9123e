/*
 * Loads recommended games for the main or gallery slot and gives them to the caller as
 * RecommendGame objects with local icon paths. getRecommendGames starts a RecommendRequest, and a
 * non-empty result goes to parseData. parseData checks each icon in Glide's disk cache. If any
 * icon is missing, the whole list and the callback go to DownLoadIconTask; otherwise each game
 * gets its cached icon's absolute path and callback.onSuccess is called. A null or empty list and
 * any request failure reach callback.onFaild with CODE_ERROR.
 */
package com.zeus.gamecenter.data.recommend;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.cache.GlideCache;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.request.GameServiceRequestCallback;
import com.zeus.gamecenter.download.DownLoadIconTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendDataManager {
    private static final String TAG = RecommendDataManager.class.getName();
    /**
     * Kept only to hand to DownLoadIconTask when icons have to be fetched.
     */
    private Context mContext;

    public RecommendDataManager(Context context) {
        mContext = context;
    }

    /***
     * get recommend games
     *
     * @param recommendTag: 动态获取是主界面推荐还是画廊界面推荐
     *
     * @param callback: 将处理好的数据返回给调用者
     */
    public void getRecommendGames(final String recommendTag, final LoadRecommendDataCallback callback) {

        RecommendRequest request = new RecommendRequest(Constants.GAME_INFO_RECOMMEND_URL,
                recommendTag, new GameServiceRequestCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            public void onSuccess(List<AppFinalInfo> gameInfoList) {
                // A successful request with a null or empty list counts as a failure, so parseData
                // always gets at least one game.
                if (gameInfoList != null && gameInfoList.size() > 0) {
                    LogUtils.d(TAG, "[game center] get recommend data success,size = " + gameInfoList.size());
                    parseData(gameInfoList, recommendTag, callback);
                } else {
                    LogUtils.d(TAG, "[game center] get recommend data success error,gameInfoList is null");
                    callback.onFaild(Constants.CODE_ERROR, "[game center] get recommend data success error,gameInfoList is null");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.d(TAG, msg);
                // The request's own code is replaced, so callers of this manager only ever see
                // CODE_ERROR.
                callback.onFaild(Constants.CODE_ERROR, msg);
            }
        });
        request.doRequest();
    }

    /***
     * 当游戏列表返回后,首先需要判断推荐游戏icon文件是否存在,如果不存在则需要下载icon文件
     *
     * @param gameInfoList：recommend game list
     *
     * @param recommendTag：主界面推荐或画廊推荐
     *
     * @param callback：callback to outer call, give outer call recommend games
     * */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void parseData(List<AppFinalInfo> gameInfoList, String recommendTag, LoadRecommendDataCallback callback) {

        File file;
        AppFinalInfo gameInfo;
        // The scan stops at the first missing icon. For example, with three games and the second
        // icon missing, the third is not checked, and DownLoadIconTask gets all three games, not
        // only the missing one.
        for (int i = 0; i < gameInfoList.size(); i++) {
            gameInfo = gameInfoList.get(i);
            file = GlideCache.getCacheFile(gameInfo.getIconPath());
            if (file == null) {
                //download icon
                LogUtils.d(TAG, "[game center] start download icon");
                new DownLoadIconTask(mContext, recommendTag, callback)
                        .execute(gameInfoList);
                // Returning here means the callback is not called by this method; it is handed to
                // DownLoadIconTask instead.
                return;
            }
        }

        //game info is already have cache, not need download
        LogUtils.d(TAG, "[game center] icons have cache");
        List<RecommendGame> recommendGameList = new ArrayList<RecommendGame>();
        for (int i = 0; i < gameInfoList.size(); i++) {
            // Each icon is looked up again, and the disk cache is reopened for each one. The path
            // is non-null only while the entry found by the first loop is still in the cache.
            recommendGameList.add(getRecommendGame(gameInfoList.get(i), recommendTag, GlideCache.getCacheFile(gameInfoList.get(i).getIconPath()).getAbsolutePath()));
        }

        callback.onSuccess(recommendGameList);

    }

    /**
     * RecommendGame include recommend game info to
     * show for UI or handle click event
     */
    private RecommendGame getRecommendGame(AppFinalInfo gameInfo, String recommendTag, String iconPath) {
        // Only these five values reach the UI object; the rest of the AppFinalInfo is dropped.
        RecommendGame recommendGame = new RecommendGame();
        recommendGame.setAppkey(gameInfo.getAppKey());
        recommendGame.setAppName(gameInfo.getAppName());
        recommendGame.setPackageName(gameInfo.getPackageName());
        recommendGame.setIconPath(iconPath);
        // The tag travels with the game so onGameClick can choose between the app store and the
        // game center.
        recommendGame.setRecommendTag(recommendTag);

        return recommendGame;
    }
}
