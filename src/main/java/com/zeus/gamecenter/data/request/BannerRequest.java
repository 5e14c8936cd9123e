/*
 * Fetches the banner games for the game center and delivers them to a GameServiceRequestCallback
 * as AppFinalInfo objects. doRequest reads the saved request time. A body cached within the last
 * thirty minutes is parsed straight away, and otherwise a GET is sent with this object as its
 * RequestCallback. The network answer arrives in onSuccess or onFailed. Both paths share
 * parseAndReturnGameData, which reports the parsed games or an error to the callback and tells
 * onSuccess whether the body may be stored.
 */
package com.zeus.gamecenter.data.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.request.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class BannerRequest extends BaseRequest implements RequestCallback {

    /**
     * This simple class name hides BaseRequest's fully qualified TAG in this class's log lines.
     */
    private final String TAG = BannerRequest.class.getSimpleName();
    private GameServiceRequestCallback callback;

    public BannerRequest(String url, GameServiceRequestCallback callback) {
        super(url);
        this.callback = callback;
    }

    /**
     * 解析游戏数据
     *
     * Returns true only when the callback received the games.
     */
    private boolean parseAndReturnGameData(String jsonText, GameServiceRequestCallback callback) {
        // Failure codes pass the server msg through; a missing data array or a body that is not
        // JSON becomes CODE_ERROR. Entries keep the server's order.
        JSONObject json = parseJson(jsonText);
        if (json == null) {
            callback.onFailed(Constants.CODE_ERROR, "banner data is not json");
            return false;
        }
        int code = json.getIntValue("code");
        if (code == Constants.CODE_SUCCESS) {
            JSONArray jsonArray = json.getJSONArray("data");
            if (null != jsonArray) {
                List<AppFinalInfo> dataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); ++i) {
                    AppFinalInfo appInfo = JSON.parseObject(jsonArray.get(i).toString(), AppFinalInfo.class);
                    dataList.add(appInfo);
                }
                callback.onSuccess(dataList);
                return true;
            } else {
                callback.onFailed(Constants.CODE_ERROR, "data is null");
            }
        } else {
            callback.onFailed(code, json.getString("msg"));
        }
        return false;
    }

    @Override
    public void doRequest() {
        // Package mode always goes to the test endpoint. It skips both the parameter check and the
        // cache read, but a parsed answer still refreshes the normal banner cache keys.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            RequestProxy.sendGetRequest(RequestProxy.fixUrl(Constants.GAME_INFO_BANNER_URL_TEST), this);
        } else {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channelName)) {
                // url is joined as it is, so it must already end where a query parameter may
                // begin.
                String requestUrl = url + "appKey=" + appKey + "&channel=" + channelName;
                //查询是否有缓存数据，如果有的话，直接返回缓存数据
                long requestTime = ZeusCache.getInstance().getLong(Constants.REQUEST_TIME_CACHE_BANNER);
                // Example: a time saved twenty-nine minutes ago gives 1,740,000 ms, not above
                // 1,800,000, so the cached body is used; thirty-one minutes gives 1,860,000 ms and
                // a new request.
                if (System.currentTimeMillis() - requestTime > REQUEST_CACHE_TIME) {
                    RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                } else {
                    String cacheData = ZeusCache.getInstance().getString(Constants.GAME_INFO_BANNER_CACHE_KEY);
                    // A fresh time with no saved body falls back to the network rather than
                    // failing.
                    if (null == cacheData) {
                        RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                    } else {
                        // The callback is answered synchronously from doRequest on this path, and
                        // the saved time stays as it was, so the thirty minutes run from the last
                        // real fetch.
                        parseAndReturnGameData(cacheData, callback);
                    }
                }
            } else {
                LogUtils.e(TAG, " banner data request params is null");
                callback.onFailed(Constants.CODE_ERROR, "banner data request params is null");
                return;
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.d(TAG, "request banner game data error." + "msg = " + msg);
        //请求错误，直接截取
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // An empty or null body fails with CODE_ERROR and leaves the cache untouched.
        if (!TextUtils.isEmpty(result)) {
            LogUtils.d(TAG, "request banner game data success.");
            // Only a response that gave the games is cached, so a failure is asked for again
            // next time instead of being replayed.
            if (parseAndReturnGameData(result, callback)) {
                ZeusCache.getInstance().saveLong(Constants.REQUEST_TIME_CACHE_BANNER, System.currentTimeMillis());
                ZeusCache.getInstance().saveString(Constants.GAME_INFO_BANNER_CACHE_KEY, result);
            }
        } else {
            LogUtils.d(TAG, "request banner game data error.");
            callback.onFailed(Constants.CODE_ERROR, "request banner game data error.");
        }
    }
}
