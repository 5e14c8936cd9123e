package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

/**
 * 查询需要补发的订单回调接口: the paid orders the game has not received yet.
 */
public interface OnQueryPayOrderListener {

    void onQuerySuccess(List<PayOrderInfo> list);

    /**
     * code and msg give the reason the query failed.
     */
    void onQueryFailed(int code, String msg);
}
