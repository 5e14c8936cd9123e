/*
 * Fetches the game center's category list and hands it to a GameServiceRequestAllDataCallback as
 * CategoryItem objects. doRequest either replays a body saved in ZeusCache within the last thirty
 * minutes or sends a GET with this object as the RequestCallback, and onSuccess and onFailed then
 * receive the network result. Both paths go through parseAllGameData, so a cached body and a fresh
 * one give the same list or the same error.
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
import com.zeus.gamecenter.data.entity.CategoryItem;
import com.zeus.gamecenter.data.request.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class AllGameRequest extends BaseRequest implements RequestCallback {

    private GameServiceRequestAllDataCallback callback;

    public AllGameRequest(String url, GameServiceRequestAllDataCallback callback) {
        super(url);
        this.callback = callback;
    }

    /**
     * 解析游戏数据
     *
     * Returns true only when the callback received the list; a body that is not JSON fails with
     * CODE_ERROR.
     */
    private static boolean parseAllGameData(String jsonText, GameServiceRequestAllDataCallback callback) {
        JSONObject json = parseJson(jsonText);
        if (json == null) {
            callback.onFailed(Constants.CODE_ERROR, "all game data is not json");
            return false;
        }
        // With fastjson's getIntValue a missing code reads as 0; any value other than CODE_SUCCESS
        // is forwarded with the server's msg.
        int code = json.getIntValue("code");
        if (code == Constants.CODE_SUCCESS) {
            JSONArray jsonArray = json.getJSONArray("data");
            if (null != jsonArray) {
                List<CategoryItem> dataList = new ArrayList<>();

                for (int i = 0; i < jsonArray.size(); ++i) {

                    // Each element is turned back into text and bound to CategoryItem by fastjson,
                    // so the list keeps the server's order.
                    CategoryItem categoryItem = JSON.parseObject(jsonArray.get(i).toString(), CategoryItem.class);
                    dataList.add(categoryItem);
                }
                callback.onSuccess(dataList);
                return true;
            } else {
                callback.onFailed(Constants.CODE_ERROR, "all game data is null");
            }
        } else {
            callback.onFailed(code, json.getString("msg"));
        }
        return false;
    }


    @Override
    public void doRequest() {
        // In package mode the test endpoint is fetched every time, with no parameter check and no
        // cache read, yet a body that parses is still written to the same cache keys by onSuccess.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            RequestProxy.sendGetRequest(RequestProxy.fixUrl(Constants.GAME_INFO_ALL_URL_TEST), this);
        } else {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channelName)) {
                // url is joined as it is, so it must already end where a query parameter can
                // start, for example with a question mark.
                String requestUrl = url + "appKey=" + appKey + "&channel=" + channelName;
                //查询是否有缓存数据，如果有的话，直接返回缓存数据
                long requestTime = ZeusCache.getInstance().getLong(Constants.REQUEST_TIME_CACHE_ALLGAME);
                // Example: a time saved ten minutes ago gives 600,000 ms, which is not above
                // 1,800,000, so the cache is read; exactly thirty minutes still counts as fresh
                // because the test is strictly greater.
                if (System.currentTimeMillis() - requestTime > REQUEST_CACHE_TIME) {
                    RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                } else {
                    String cacheData = ZeusCache.getInstance().getString(Constants.GAME_INFO_ALL_CACHE_KEY);
                    if (null == cacheData) {
                        RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                    } else {
                        // Here the callback fires inside doRequest itself. The saved time is not
                        // refreshed, so the window keeps counting from the last network fetch.
                        parseAllGameData(cacheData, callback);
                    }
                }

            } else {
                LogUtils.e(TAG, " all game data request params is null");
                callback.onFailed(Constants.CODE_ERROR, "all game data request params is null");
                return;
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.d(TAG, "request all game data error." + "msg = " + msg);
        //请求错误，直接截取
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // An empty or null body is neither parsed nor cached and fails with CODE_ERROR.
        if (!TextUtils.isEmpty(result)) {
            LogUtils.d(TAG, "request all game data success.");
            // Time and body are saved only when the body gave a list, so a failure is asked for
            // again next time instead of being replayed for thirty minutes.
            if (parseAllGameData(result, callback)) {
                ZeusCache.getInstance().saveLong(Constants.REQUEST_TIME_CACHE_ALLGAME, System.currentTimeMillis());
                ZeusCache.getInstance().saveString(Constants.GAME_INFO_ALL_CACHE_KEY, result);
            }

        } else {
            LogUtils.d(TAG, "request all game data error.");
            callback.onFailed(Constants.CODE_ERROR, "request all game data error.");
        }

    }
}
