/*
 * The dialog builds it with an ItemSelectListener. selectItem only passes an index back.
 * applyCashOut reports the start, posts the application and hands the server's answer to the given
 * OnCashOutListener on the main thread.
 */
package com.zeus.core.module.cashout.view;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.module.cashout.CashOutTracker;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;
import com.zeus.pay.api.entity.CashOutItemInfo;

/**
 * Between the apply dialog and the server: a tier tap comes back to the dialog as a selection,
 * and an application goes to the server (setting "cash_out_apply"), whose answer is
 * {code, msg} with code 1 for success.
 */
public class CashOutPresenter {

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    /**
     * Used here only to pass on to CashOutTracker.reportStart.
     */
    private final Context context;
    private final OnItemSelectListener itemSelectListener;

    public CashOutPresenter(Context context, OnItemSelectListener itemSelectListener) {
        this.context = context;
        this.itemSelectListener = itemSelectListener;
    }

    public void selectItem(int index) {
        itemSelectListener.onItemSelect(index);
    }

    public void applyCashOut(CashOutItemInfo item, final OnCashOutListener listener) {
        long userId = ZeusSDK.getInstance().getUserId();
        // The order id joins the user id and the current milliseconds with "_": user 42 at
        // 1700000000000 gives "42_1700000000000".
        final CashOutInfo info = new CashOutInfo(userId + "_" + System.currentTimeMillis());
        // Listeners hear of the start before the request is queued, with the same order id that
        // the server receives.
        CashOutTracker.reportStart(context, item, info.getOrderId());
        JSONObject body = new JSONObject();
        body.put("appKey", ZeusSDK.getInstance().getAppKey());
        body.put("channel", ZeusSDK.getInstance().getChannelName());
        body.put("userId", userId);
        body.put("orderId", info.getOrderId());
        body.put("itemId", item.getId());
        body.put("cash", item.getCash());
        RequestProxy.postForData(RequestProxy.getUrlByKey("cash_out_apply"), body, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // Success and failure both carry the same info, so the caller can match the answer
                // to its order id; the answer's data text is not used.
                listener.onSuccess(info);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The code is the server's own code, an HTTP status, or -1 when there is no answer
                // or the answer cannot be read.
                listener.onFailed(code, msg, info);
            }
        });
    }
}
