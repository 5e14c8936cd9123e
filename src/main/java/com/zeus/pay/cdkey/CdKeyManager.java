/*
 * Entry points for cd key redemption: showDialog opens the input dialog unless one is already
 * open, and useCdKey checks the key's length and sends it to the server. In a test environment
 * some keys act as local commands, and the same commands can also come back from the server as the
 * product id. Command results are reported through onFailed with code -1, which CommitCallback
 * treats as handled, so the dialog stays open.
 */
package com.zeus.pay.cdkey;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.base.area.AreaManager;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.impl.debug.ZeusDebugManager;
import com.zeus.core.impl.request.CdKeyRequest;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnUseCdKeyListener;

public class CdKeyManager {

    static final String tag = "com.zeus.pay.a.a.n";

    /**
     * Set by ShowDialogTask and cleared by ListenerForwarder; while it is true, showDialog does
     * nothing.
     */
    static boolean busy;

    public static void showDialog(final Activity activity, OnUseCdKeyListener listener) {
        if (activity == null) {
            return;
        }
        if (busy) {
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new ShowDialogTask(activity, listener));
    }

    public static void useCdKey(String cdKey, String productId, RequestCallback callback) {
        if(ZeusSDK.getInstance().isTestEnv()){
            //如果是测试环境，先判断是否是打开所有测试按钮。
            if(!TextUtils.isEmpty(cdKey) && "open_all".equals(cdKey)){
                ZeusDebugManager.openAllDebug();
                CdKeyManager.showOpenAllToast();
                if (callback != null) {
                    callback.onFailed(-1, "");
                }
                return;
            }else if(!TextUtils.isEmpty(cdKey) && cdKey.equals("user_id")){
                CdKeyManager.showUserId();
                if (callback != null) {
                    callback.onFailed(-1, "");
                }
                return;
            }else if(!TextUtils.isEmpty(cdKey) && cdKey.startsWith("Test_area_") && cdKey.length()>=14){
                String areaStr = cdKey.substring(10);
                AreaManager.setZeusArea(areaStr);
                CdKeyManager.showAreaChanged(areaStr);
                if (callback != null) {
                    callback.onFailed(-1, "");
                }
                return;
            }
        }

        LogUtils.d(tag, "[use cd key] " + cdKey);
        // Only keys of length 5, or of length 12 or more, pass: a 5-character key is sent, an
        // 8-character key gets 1104, and a 12-character key is sent.
        if (TextUtils.isEmpty(cdKey) || (cdKey.length() != 5 && cdKey.length() < 12)) {
            LogUtils.e(tag, "[use cd key failed] cd key format error");
            if (callback != null) {
                callback.onFailed(1104, "[use cd key failed] cd key format error");
            }
            return;
        }
        // CallbackBridge moves the server result onto the main thread before the caller sees it.
        CdKeyRequest.useCdKey(cdKey, productId, new CallbackBridge(callback));
    }

    static void showAreaChanged(String areaStr){
        ZeusSDK.getInstance().runOnMainThread(new AreaChangedToast(areaStr));
    }

    static void showOpenAllToast(){
        ZeusSDK.getInstance().runOnMainThread(new OpenAllToast());
    }

    static void showUserId(){
        ZeusSDK.getInstance().runOnMainThread(new UserIdToast());
    }

}
