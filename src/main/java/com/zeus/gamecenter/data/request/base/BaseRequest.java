/*
 * Holds the state that each game-center request shares: the endpoint url, the app key and channel
 * name read from ZeusSDK when the request is built, a cache window, and JSON parsing that returns
 * null instead of throwing.
 */
package com.zeus.gamecenter.data.request.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;

public abstract class BaseRequest {

    protected final String TAG = this.getClass().getName();
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; a saved request time older than this triggers a new fetch.
     */
    protected final int REQUEST_CACHE_TIME = 30 * 60 * 1000;
    protected String url;
    protected String appKey;
    protected String channelName;

    public BaseRequest(String url) {
        this.url = url;
        this.appKey = ZeusSDK.getInstance().getAppKey();
        this.channelName = ZeusSDK.getInstance().getChannelName();
    }

    public abstract void doRequest();

    /**
     * The body as a JSON object, or null when it is not one.
     */
    protected static JSONObject parseJson(String body) {
        try {
            return JSON.parseObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

}
