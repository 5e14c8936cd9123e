/*
 * Process-wide facade for the game center, holding a single GameServiceManager that is created
 * together with the instance. Public calls check their input, log, and then post the real work to
 * the main thread through ZeusSDK, so they can be called from any thread. The context passed to
 * the first getInstance call is the one kept for good, and later contexts are ignored.
 */
package com.zeus.gamecenter;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.data.recommend.LoadRecommendDataCallback;

/**
 * 游戏服务类
 */
public class ZeusGameService {
    private static final String TAG = "com.zeus.gamecenter.ZeusGameService";

    private static volatile ZeusGameService sInstance;

    private static final Object LOCK = new Object();

    /**
     * Fixed by the first getInstance call. Passing an Activity there would keep that Activity
     * alive for the life of the process.
     */
    private Context mContext;
    private GameServiceManager mGameServiceManager;

    private ZeusGameService(Context context) {
        this.mContext = context;
        mGameServiceManager = new GameServiceManager(mContext);
    }

    /**
     * Double-checked locking on LOCK; sInstance is volatile, so no thread sees a partly built
     * instance.
     */
    public static ZeusGameService getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusGameService(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载推荐游戏
     *
     * @param recommendType 推荐类型
     * @param callback
     */
    public void loadRecommendGameDatas(String recommendType, LoadRecommendDataCallback callback) {
        LogUtils.d(TAG, "[game center] load recommend data");
        // A null callback or an empty type ends the request with only an error log, so the
        // callback is never called.
        if (callback == null || TextUtils.isEmpty(recommendType)) {
            LogUtils.e(TAG, "[game center] load recommend data callback or recommendType is null");
            return;
        }
        // Work is posted rather than run directly, so results arrive later on the main thread,
        // even for a call made from the main thread.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mGameServiceManager.loadRecommendGames(recommendType, callback);
            }
        });
    }

    /**
     * 显示游戏中心
     *
     * @param isLandscapeGame 是否横屏游戏
     */
    public void showGameCenter(final boolean isLandscapeGame) {
        LogUtils.d(TAG, "[game center] show game center");
        // mContext is set only in the constructor, so this check fails only if the first
        // getInstance call passed null.
        if (mContext == null) {
            LogUtils.e(TAG, "[game center] activity is null can't init gamecenter");
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mGameServiceManager.showGameCenter(isLandscapeGame);
            }
        });
    }

}
