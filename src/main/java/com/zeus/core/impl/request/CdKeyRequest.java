package com.zeus.core.impl.request;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;

/**
 * Asks the server (setting "use_cd_key") to redeem a CD key. The answer is {code, msg, data}:
 * code 1 is success and data is the product id the key gives.
 */
public final class CdKeyRequest {

    public static void useCdKey(String cdKey, String productId, RequestCallback callback) {
        JSONObject body = new JSONObject();
        // The key is tied to this app, channel and player.
        body.put("appKey", ZeusSDK.getInstance().getAppKey());
        body.put("channel", ZeusSDK.getInstance().getChannelName());
        body.put("userId", ZeusSDK.getInstance().getUserId());
        body.put("cdKey", cdKey);
        body.put("productId", productId);
        // Only code 1 reaches onSuccess with data; any other code, or an unreadable answer,
        // reaches onFailed.
        RequestProxy.postForData(RequestProxy.getUrlByKey("use_cd_key"), body, callback);
    }
}
