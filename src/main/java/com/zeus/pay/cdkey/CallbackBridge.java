/*
 * Wraps the caller's RequestCallback for the server cd key request and reposts each result to the
 * main thread. There, SuccessTask and FailureTask do their UI work and then call the wrapped
 * callback, which may be null.
 */
package com.zeus.pay.cdkey;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;

final class CallbackBridge implements RequestCallback {

    final RequestCallback callback;

    CallbackBridge(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final String productId) {
        ZeusSDK.getInstance().runOnMainThread(new SuccessTask(this, productId));
    }

    @Override
    public void onFailed(final int code, final String message) {
        ZeusSDK.getInstance().runOnMainThread(new FailureTask(this, message,code));
    }

}
