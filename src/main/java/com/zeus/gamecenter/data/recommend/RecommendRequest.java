/*
 * Fetches recommend game data and turns it into AppFinalInfo lists for a
 * GameServiceRequestCallback. doRequest either parses a cached response body saved within
 * REQUEST_CACHE_TIME, or sends a GET through RequestProxy with this object as the RequestCallback.
 * The network result then arrives at onSuccess or onFailed. parseRecommendGameData reads
 * "mainItem" for the main tag and the "gallery" array for the gallery tag, and each of its return
 * paths reports to the callback exactly once. The response body and its timestamp go into
 * ZeusCache only after a successful parse of a network response.
 */
package com.zeus.gamecenter.data.recommend;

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
import com.zeus.gamecenter.data.request.GameServiceRequestCallback;
import com.zeus.gamecenter.data.request.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class RecommendRequest extends BaseRequest implements RequestCallback {

    /**
     * Every outcome is reported here, which is why doRequest refuses to run without one.
     */
    private GameServiceRequestCallback callback;
    /**
     * Must be "main" or "gallery" or parsing fails with "recommendTag error"; a null tag throws at
     * equals.
     */
    private String recommendTag;

    public RecommendRequest(String url, String recommendTag, GameServiceRequestCallback callback) {
        super(url);
        this.callback = callback;
        this.recommendTag = recommendTag;
    }

    /**
     * A response that is not a JSON object fails with CODE_ERROR. Returns true only when the
     * callback received the games.
     */
    private boolean parseRecommendGameData(String response, GameServiceRequestCallback callback) {
        JSONObject jsonObject = parseJson(response);
        if (jsonObject == null) {
            callback.onFailed(Constants.CODE_ERROR, "recommend data is not json");
            return false;
        }
        // fastjson's getIntValue gives 0 for a missing "code", which is not CODE_SUCCESS, so such
        // a body goes to the failure branch with its "msg", possibly null.
        int code = jsonObject.getIntValue("code");
        if (code == Constants.CODE_SUCCESS) {
            JSONObject jobj = jsonObject.getJSONObject("data");
            if (jobj != null) {
                List<AppFinalInfo> gameInfoList = new ArrayList<AppFinalInfo>();
                JSONArray jsonArray;
                AppFinalInfo gameInfo = null;
                // Read for both tags, but used only by the main branch.
                JSONObject gameData = jobj.getJSONObject("mainItem");

                //主界面推荐
                if (recommendTag.equals(Constants.RECOMMEND_TYPE_MAIN)) {
                    gameInfoList.clear();
                    if (gameData != null) {
                        // The main slot always yields a one-element list.
                        gameInfo = JSON.parseObject(gameData.toJSONString(), AppFinalInfo.class);
                        gameInfoList.add(gameInfo);

                        callback.onSuccess(gameInfoList);
                        return true;
                    } else {
                        callback.onFailed(Constants.CODE_ERROR, "parse mainItem error.");
                    }
                    //画廊界面推荐
                } else if (recommendTag.equals(Constants.RECOMMEND_TYPE_GALLERY)) {
                    gameInfoList.clear();
                    jsonArray = jobj.getJSONArray("gallery");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each element is turned back into a JSON string and parsed into an
                            // AppFinalInfo.
                            gameInfo = JSON.parseObject(jsonArray.get(i).toString(),
                                    AppFinalInfo.class);
                            gameInfoList.add(gameInfo);
                        }

                        // An empty "gallery" array, [], is treated as a failure, not as an empty
                        // success.
                        if (gameInfoList.size() > 0) {
                            callback.onSuccess(gameInfoList);
                            return true;
                        } else {
                            callback.onFailed(Constants.CODE_ERROR, "parse recommend gallery game error list size = " + gameInfoList.size());
                        }
                    } else {
                        callback.onFailed(Constants.CODE_ERROR, "parse recommend gallery game error ");
                    }
                } else {
                    callback.onFailed(Constants.CODE_ERROR, "recommendTag error");
                }
            } else {
                callback.onFailed(Constants.CODE_ERROR, "recommendGame data is null");
            }
        } else {
            // The server's own code is passed through here, unlike the parse failures, which use
            // CODE_ERROR.
            String msg = jsonObject.getString("msg");
            callback.onFailed(code, msg);
        }
        return false;
    }

    @Override
    public void doRequest() {
        // Returns silently before any request, since no outcome could be reported without a
        // callback.
        if (callback == null) {
            LogUtils.e(TAG, " recommend game data request callback is null");
            return;
        }

        // In this mode a fixed test URL is used; the cache check and the parameter check are both
        // skipped. A successful response is still saved to the cache in onSuccess.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            RequestProxy.sendGetRequest(RequestProxy.fixUrl(Constants.GAME_INFO_RECOMMEND_URL_TEST), this);
        } else {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channelName)) {
                // The base URL already ends in "?", so the query is appended directly. For
                // example, "/yunsdk/api/v5/direct/appstore/recoentry?" becomes
                // "/yunsdk/api/v5/direct/appstore/recoentry?appKey=K&channel=C".
                String requestUrl = url + "appKey=" + appKey + "&channel=" + channelName;

                LogUtils.d(TAG, "request recommend game url = " + requestUrl);
                // Neither the URL nor the cache keys include the tag. A body saved after a main
                // request is therefore parsed for a gallery request within the window, and the
                // other way round.
                long timeCache = ZeusCache.getInstance().getLong(Constants.REQUEST_TIME_CACHE_RECOMMENDGAME);
                // cached response is used for 30 minutes
                if (System.currentTimeMillis() - timeCache > REQUEST_CACHE_TIME) {
                    RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                } else {
                    String response = ZeusCache.getInstance().getString(Constants.GAME_INFO_RECOMMEND_CACHE_KEY);
                    if (response != null) {
                        // A cached body that fails to parse for this tag is reported through
                        // onFailed without falling back to the network.
                        parseRecommendGameData(response, callback);
                    } else {
                        // The timestamp is recent but no body is stored, so the request goes to
                        // the network anyway.
                        RequestProxy.sendGetRequest(RequestProxy.fixUrl(requestUrl), this);
                    }
                }
            } else {
                LogUtils.e(TAG, " recommend game data request params is null");
                // Any missing value among url, appKey and channelName fails with CODE_ERROR, and
                // nothing is sent.
                callback.onFailed(Constants.CODE_ERROR, "recommend game data request params is null");
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        // A null or empty body goes to the failure branch and is never parsed or cached.
        if (!TextUtils.isEmpty(response)) {
            LogUtils.d(TAG, "request recommend data success,response = " + response);

            // Timestamp and body are saved only when the response gave the games, so a failed
            // one is asked for again next time instead of staying cached for 30 minutes.
            if (parseRecommendGameData(response, callback)) {
                ZeusCache.getInstance().saveLong(
                        Constants.REQUEST_TIME_CACHE_RECOMMENDGAME,
                        System.currentTimeMillis());
                ZeusCache.getInstance().saveString(
                        Constants.GAME_INFO_RECOMMEND_CACHE_KEY, response);
            }

        } else {
            callback.onFailed(Constants.CODE_ERROR, "request recommend data error");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.d(TAG, "request recommend data error,msg = " + msg);
        // The network code is passed on unchanged; RecommendDataManager then replaces it with
        // CODE_ERROR.
        callback.onFailed(code, msg);
    }
}
