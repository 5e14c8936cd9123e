/*
 * Main-thread handler for a failed server request. The caller gets code 1104 with the server
 * message, while the server code appears only in the log and, when isNeedPackage is true, in a
 * toast.
 */
package com.zeus.pay.cdkey;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

class FailureTask implements Runnable {

    final CallbackBridge owner;
    final String message;
    final int code;

    FailureTask(CallbackBridge owner, String message,int code) {
        this.owner = owner;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onFailed(1104, "[use cd key failed] msg=" + message);
        }
        if (ZeusSDK.getInstance().isNeedPackage()) {
            Toast.makeText(ZeusSDK.getInstance().getContext(), "兑换码使用失败，code=" + code + ",msg=" + message, Toast.LENGTH_LONG).show();
        }
        LogUtils.e(CdKeyManager.tag, "[use cd key failed] code=" + code + ",msg=" + message);
    }

}
