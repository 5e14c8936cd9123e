package com.zeus.pay.api;

import com.zeus.pay.api.entity.CashOutItemInfo;

/**
 * 提现状态回调接口; the String is the cash-out order id.
 */
public interface OnCashOutStateListener {

    void onCashOutRequestStart(CashOutItemInfo item, String orderId);

    void onCashOutSuccess(CashOutItemInfo item, String orderId);

    /**
     * code and msg give the failure reason for that tier and order.
     */
    void onCashOutFailed(int code, String msg, CashOutItemInfo item, String orderId);
}
