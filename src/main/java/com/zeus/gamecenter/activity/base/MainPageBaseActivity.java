/*
 * Base for the game center main page: it creates the banner and game lists, fetches both from the
 * server when data is initialised, and hands each result to the subclass through updateBanner and
 * updateGameList. It also logs an enter event and records the time when the layout id is
 * requested, and logs the seconds stayed when the activity is destroyed. On resume it asks
 * AdEventAnalytics to check installs whenever hasAllAvailableClick() is true.
 */
package com.zeus.gamecenter.activity.base;

import android.util.Log;

import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.analytics.AdEventAnalytics;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.entity.CategoryItem;
import com.zeus.gamecenter.data.request.AllGameRequest;
import com.zeus.gamecenter.data.request.BannerRequest;
import com.zeus.gamecenter.data.request.GameServiceRequestAllDataCallback;
import com.zeus.gamecenter.data.request.GameServiceRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MainPageBaseActivity extends BaseActivity {
    /**
     * Banner entries, replaced wholesale on each successful banner request.
     */
    protected List<AppFinalInfo> mBannerDataList;
    /**
     * Category entries; each successful game request appends to this list without clearing it.
     */
    protected List<CategoryItem> mAllGameDataList;
    /**
     * Wall-clock milliseconds set in setLayoutId; it stays 0 if that never ran, and then onDestroy
     * logs no exit event.
     */
    private long enterTime;

    private void requestAllGameData() {
        AllGameRequest request = new AllGameRequest(Constants.GAME_INFO_ALL_URL, new GameServiceRequestAllDataCallback() {
            @Override
            public void onSuccess(List<? extends CategoryItem> gameInfoList) {
                // A null or empty success result leaves the list unchanged and calls neither
                // update method.
                if (gameInfoList != null && gameInfoList.size() > 0) {
                    Log.d(TAG, "request all game data success, gameInfoList size = " + gameInfoList.size());
                    // Appends, so entries from repeated successful requests accumulate.
                    mAllGameDataList.addAll(gameInfoList);
                    updateGameList(true);
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                updateGameList(false);
                showToast(error);
                LogUtils.d(TAG, "request all game data error = " + error);
            }
        });
        request.doRequest();
    }

    private void requestBannerData() {
        BannerRequest bannerRequest = new BannerRequest(Constants.GAME_INFO_BANNER_URL, new GameServiceRequestCallback() {
            @Override
            public void onSuccess(List<AppFinalInfo> gameInfoList) {
                Log.d(TAG, "request banner data success, gameInfoList size = " + gameInfoList.size());
                // Clearing first makes the banner show only the latest response.
                mBannerDataList.clear();
                mBannerDataList.addAll(gameInfoList);
                updateBanner(true);
            }

            @Override
            public void onFailed(int errorCode, String error) {
                // Only the banner is told of the failure; no toast is shown, unlike the game list
                // request.
                updateBanner(false);
                LogUtils.d(TAG, "request banner data error，msg = " + error);
            }
        });
        bannerRequest.doRequest();
    }

    public abstract void updateBanner(boolean success);

    public abstract void updateGameList(boolean success);

    @Override
    public void initData() {
        // Both lists must exist before the requests start, because the callbacks write into them.
        mBannerDataList = new ArrayList<>();
        mAllGameDataList = new ArrayList<>();
        requestBannerData();
        requestAllGameData();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (enterTime > 0) {
            long exitTime = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            // Integer division already gives whole seconds before rounding, so 65400 ms yields 65.
            int time = Math.round((exitTime - enterTime) / 1000);
            params.put("stayed_time", time + "");
            GameServiceLogEvent.LogEvent("gamecenter_exit", params);
            LogUtils.d(TAG, "event_name = gamecenter_exit\n" + "stayed_time = " + time);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdEventAnalytics.hasAllAvailableClick()) {
            LogUtils.d(TAG, "onResume check install");
            AdEventAnalytics.checkInstall();
        }
    }

    @Override
    public int setLayoutId() {
        GameServiceLogEvent.LogEvent("gamecenter_enter", null);
        LogUtils.d(TAG, "event_name = gamecenter_enter");
        // Start of the stay that onDestroy measures against.
        enterTime = System.currentTimeMillis();
        return 0;
    }
}
