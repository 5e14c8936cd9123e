/*
 * Reports a cash-out application's outcome, with a code and message when it fails.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.CashOutInfo;

/**
 * 提现申请结果回调接口.
 */
public interface OnCashOutListener {

    void onSuccess(CashOutInfo info);

    void onFailed(int code, String msg, CashOutInfo info);
}
