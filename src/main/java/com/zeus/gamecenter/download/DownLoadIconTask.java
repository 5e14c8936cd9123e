/*
 * Turns a list of apps into recommendation entries that each carry a local icon file path, working
 * off the main thread. For each non-empty icon URL, the background step first asks GlideCache for
 * a cached file and otherwise makes Glide load the icon as a 192x192 file, blocking until it is
 * ready. A map of icon URLs still to be handled lets the loop stop early once every URL is done
 * and at least one icon exists. The finished list then goes to the callback on the main thread,
 * either as a success or as a failure with Constants.CODE_ERROR.
 */
package com.zeus.gamecenter.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.cache.GlideCache;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.recommend.LoadRecommendDataCallback;
import com.zeus.gamecenter.data.recommend.RecommendGame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class DownLoadIconTask extends AsyncTask<List<AppFinalInfo>, Void, List<RecommendGame>> {
    private static final String TAG = DownLoadIconTask.class.getName();
    /**
     * Holds one entry per icon that resolved to an existing file, in input order; this same list
     * object is returned and handed to the callback.
     */
    private List<RecommendGame> mRecommendGames;
    private Context mContext;
    private String mRecommendTag;
    /**
     * Maps each icon URL still waiting to be handled to its app; doInBackground uses an empty map
     * as the signal that it may return early.
     */
    private Map<String, AppFinalInfo> mAppFinalInfoMap;
    /**
     * Called once from onPostExecute without a null check, so the constructor must be given a
     * non-null callback.
     */
    private LoadRecommendDataCallback mCallback;

    public DownLoadIconTask(Context context, String recommendTag, LoadRecommendDataCallback callback) {
        this.mContext = context;
        this.mRecommendTag = recommendTag;
        mRecommendGames = new ArrayList<RecommendGame>();
        mAppFinalInfoMap = new HashMap<String, AppFinalInfo>();
        this.mCallback = callback;
    }

    @Override
    protected List<RecommendGame> doInBackground(List<AppFinalInfo>... appFinalInfos) {
        mRecommendGames.clear();
        mAppFinalInfoMap.clear();

        // The map is keyed by icon URL, so two apps sharing a URL share one pending entry, held by
        // the last of them, and a null or empty URL stays in the map for good.
        for (int i = 0; i < appFinalInfos[0].size(); i++) {
            // Example: apps A and C share URL u1 and B has u2, so the map ends as u1 to C and u2
            // to B; A leaves u1 pending, B clears u2, C clears u1 and the loop returns with three
            // entries.
            mAppFinalInfoMap.put(appFinalInfos[0].get(i).getIconPath(), appFinalInfos[0].get(i));
        }

        for (AppFinalInfo appInfo : appFinalInfos[0]) {
            String url = appInfo.getIconPath();
            if (!TextUtils.isEmpty(url)) {
                File iconFile = null;
                try {
                    // Reusing a cached file skips the network load entirely.
                    File cacheFile = GlideCache.getCacheFile(url);
                    if (cacheFile == null) {
                        // The future's get blocks this worker thread until the file is ready; a
                        // failed load throws ExecutionException, caught below, which leaves this
                        // URL pending so the early return can no longer fire.
                        iconFile = Glide.with(mContext).asFile().load(url).submit(192, 192).get();
                    } else {
                        iconFile = cacheFile;
                    }

                    String path = null;
                    if (iconFile != null && iconFile.exists()) {
                        // The identity check removes the URL only when this app is the one stored
                        // for it.
                        if (mAppFinalInfoMap.get(url) == appInfo) {
                            mAppFinalInfoMap.remove(url);
                        }
                        path = iconFile.getAbsolutePath();
                        // Copies key, name and package from the app, adds the local path and the
                        // tag given to the constructor.
                        RecommendGame recommendGame = new RecommendGame();
                        recommendGame.setAppkey(appInfo.getAppKey());
                        recommendGame.setAppName(appInfo.getAppName());
                        recommendGame.setPackageName(appInfo.getPackageName());
                        recommendGame.setIconPath(path);
                        recommendGame.setRecommendTag(mRecommendTag);
                        mRecommendGames.add(recommendGame);
                        LogUtils.d(TAG, "icon cache path = " + path);
                        LogUtils.i(TAG, "icon cache path = " + path);
                    } else {
                        // A missing file still clears the URL, so the other icons can still
                        // trigger the early return.
                        if (mAppFinalInfoMap.get(url) == appInfo) {
                            mAppFinalInfoMap.remove(url);
                        }
                        LogUtils.d(TAG, "download error url  = " + url);
                    }
                    // This returns as soon as every pending URL is handled and at least one icon
                    // succeeded; a URL clears only with its last app, so no app is skipped.
                    if (mAppFinalInfoMap.size() <= 0 && mRecommendGames.size() > 0) {
                        return mRecommendGames;
                    }
                } catch (InterruptedException e) {
                    // An interrupted or failed load is only logged, and this app gets no entry.
                    LogUtils.e(TAG, e.getLocalizedMessage());
                } catch (ExecutionException e) {
                    LogUtils.e(TAG, e.getLocalizedMessage());
                }
            }
        }
        // An empty list, when no icon succeeded, is reported by onPostExecute as a failure.
        return mRecommendGames;
    }

    @Override
    protected void onPostExecute(List<RecommendGame> recommendGames) {
        if (recommendGames != null && recommendGames.size() > 0) {
            LogUtils.d(TAG, "download icons success,size = " + recommendGames.size());
            LogUtils.i(TAG, "download icons success,size = " + recommendGames.size());
            mCallback.onSuccess(recommendGames);
        } else {
            LogUtils.d(TAG, "download icons error.");
            LogUtils.i(TAG, "download icons error.");
            mCallback.onFaild(Constants.CODE_ERROR, "download icons error.");
        }
    }
}
