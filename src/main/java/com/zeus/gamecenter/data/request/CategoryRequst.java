/*
 * Fetches the games of a single category and delivers them to a GameServiceRequestCallback as
 * AppFinalInfo objects. doRequest builds a URL with the category, app key and channel, and then
 * either parses a body cached for that category within thirty minutes or sends a GET with this
 * object as the RequestCallback. onSuccess parses the network body with the same
 * parseAndReturnGameData and stores it with its time under keys suffixed by the category. Each
 * category therefore keeps its own freshness window.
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

/**
 * Fetches the games of one category. The body and its request time are cached per category.
 */
public class CategoryRequst extends BaseRequest implements RequestCallback {

    private GameServiceRequestCallback callback;
    /**
     * This value is appended to both cache key prefixes, so for example "rpg" and "puzzle" never
     * share a cached body or request time.
     */
    private String category;

    public CategoryRequst(String url, String category, GameServiceRequestCallback callback) {
        super(url);
        this.category = category;
        this.callback = callback;
    }

    /**
     * 解析游戏数据
     *
     * Returns true only when the callback received the games.
     */
    private boolean parseAndReturnGameData(String jsonText, GameServiceRequestCallback callback) {
        // A non-success code forwards the server msg; a missing data array or a body that is not
        // JSON is CODE_ERROR.
        JSONObject json = parseJson(jsonText);
        if (json == null) {
            callback.onFailed(Constants.CODE_ERROR, "category data is not json");
            return false;
        }
        int code = json.getIntValue("code");
        if (code == Constants.CODE_SUCCESS) {
            JSONArray jsonArray = json.getJSONArray("data");
            if (null != jsonArray) {
                List<AppFinalInfo> dataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); ++i) {
                    // Each element is turned back into text and bound by fastjson, which keeps the
                    // server's order in the list.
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
        // Package mode requests the test endpoint without a category check or cache read. Its
        // parsed body is then saved under the key for the current category, which may be null.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            RequestProxy.sendGetRequest(RequestProxy.fixUrl(Constants.GAME_INFO_CATGORY_URL_TEST), this);
        } else {
            // Unlike the other requests, an empty category also fails here with CODE_ERROR before
            // any network call.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(category)) {
                // The first parameter starts with an ampersand, so url must already contain the
                // start of a query string.
                String requestUrl = url + "&category=" + category + "&appKey=" + appKey + "&channel=" + channelName;
                //查询是否有缓存数据，如果有的话，直接返回缓存数据
                long requestTime = ZeusCache.getInstance().getLong(Constants.REQUEST_TIME_CACHE_CATEGORY + category);
                // Example: a time saved for this category five minutes ago gives 300,000 ms, not
                // above 1,800,000, so its cached body is replayed; another category's time has no
                // effect.
                if (System.currentTimeMillis() - requestTime > REQUEST_CACHE_TIME) {
                    RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                } else {
                    String cacheData = ZeusCache.getInstance().getString(Constants.GAME_INFO_CATGORY_CACHE_KEY + category);
                    // A fresh time without a stored body still goes to the network.
                    if (null == cacheData) {
                        RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                    } else {
                        // The callback fires synchronously within doRequest, and the category's
                        // time is not renewed on this path.
                        parseAndReturnGameData(cacheData, callback);
                    }
                }
            } else {
                LogUtils.e(TAG, " category data request params is null");
                callback.onFailed(Constants.CODE_ERROR, "category data request params is null");
                return;
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.d(TAG, "request category game data error." + "msg = " + msg);
        //请求错误，直接截取
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // An empty or null body reports CODE_ERROR and stores nothing.
        if (!TextUtils.isEmpty(result)) {
            LogUtils.d(TAG, "request category game data success.");
            // The same per-category keys as the read, so writes and reads line up; only a body
            // that gave the games is cached, so a failure is asked for again next time.
            if (parseAndReturnGameData(result, callback)) {
                ZeusCache.getInstance().saveLong(Constants.REQUEST_TIME_CACHE_CATEGORY + category, System.currentTimeMillis());
                ZeusCache.getInstance().saveString(Constants.GAME_INFO_CATGORY_CACHE_KEY + category, result);
            }
        } else {
            LogUtils.d(TAG, "request category game data error.");
            callback.onFailed(Constants.CODE_ERROR, "request category game data error.");
        }
    }
}
