package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * 支付回调接口: exactly one of the three is called per payment.
 */
public interface OnPayListener {

    void onPaySuccess(PayOrderInfo payInfo);

    /**
     * errType and errMsg give the reason; a cancel is reported separately.
     */
    void onPayFailed(int errType, String errMsg);

    void onPayCancel();
}
