/*
 * Entry point for the game center features, backed by a context kept for its whole life. Loading
 * recommendations goes through a RecommendDataManager, which is created on first use and then
 * reused. Opening the game center starts one of two activities, picked by the game's orientation.
 */
package com.zeus.gamecenter;

import android.content.Context;
import android.content.Intent;

import com.zeus.gamecenter.activity.GameServiceLandscapeActivity;
import com.zeus.gamecenter.activity.GameServicePortraitActivity;
import com.zeus.gamecenter.data.recommend.LoadRecommendDataCallback;
import com.zeus.gamecenter.data.recommend.RecommendDataManager;

/**
 * 游戏服务管理类
 */
public class GameServiceManager {
    private static final String TAG = "com.zeus.gamecenter.GameServiceManager";

    private Context mContext;
    private RecommendDataManager mRecommendDataManager;

    public GameServiceManager(Context context) {
        this.mContext = context;
    }

    /**
     * 加载推荐游戏
     *
     * @param recommendType 推荐类型
     * @param callback
     */
    public void loadRecommendGames(String recommendType, LoadRecommendDataCallback callback) {
        // The data manager is created lazily, on the first request only, so later requests share
        // its state.
        if (mRecommendDataManager == null) {
            mRecommendDataManager = new RecommendDataManager(this.mContext);
        }
        mRecommendDataManager.getRecommendGames(recommendType, callback);
    }

    /**
     * 进入游戏中心
     *
     * @param isLandscapeGame 是否横屏游戏
     */
    public void showGameCenter(boolean isLandscapeGame) {
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a non-Activity
        // context, such as an application context. Here it is set in both branches, so either kind
        // of context works.
        if (isLandscapeGame) {
            Intent intent = new Intent(mContext, GameServiceLandscapeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, GameServicePortraitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

}
