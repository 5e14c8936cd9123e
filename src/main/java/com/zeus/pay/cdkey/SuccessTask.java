/*
 * Main-thread handler for a successful server request. The returned product id is first checked
 * against the same commands useCdKey handles locally (open_all, user_id, and Test_area_ followed
 * by at least 4 characters), but here without the test environment check. A match runs the command
 * and reports onFailed with -1. Any other id goes to the caller's onSuccess, to a toast when
 * isNeedPackage is true, and to the log.
 */
package com.zeus.pay.cdkey;

import android.text.TextUtils;
import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.base.area.AreaManager;
import com.zeus.core.impl.debug.ZeusDebugManager;
import com.zeus.core.utils.LogUtils;

class SuccessTask implements Runnable {

    final CallbackBridge owner;
    final String productId;

    SuccessTask(CallbackBridge owner,String productId) {
        this.owner = owner;
        this.productId = productId;
    }

    @Override
    public void run() {
        if("open_all".equals(productId)){
            ZeusDebugManager.openAllDebug();
            CdKeyManager.showOpenAllToast();
            if (owner.callback != null) {
                // Code -1 tells CommitCallback the command was handled, so the dialog stays open
                // for another key.
                owner.callback.onFailed(-1, "");
            }
            return;
        }else if("user_id".equals(productId)){
            CdKeyManager.showUserId();
            if (owner.callback != null) {
                owner.callback.onFailed(-1, "");
            }
            return;
        }else if(!TextUtils.isEmpty(productId) && productId.startsWith("Test_area_") && productId.length()>=14){
            String areaStr = productId.substring(10);
            AreaManager.setZeusArea(areaStr);
            CdKeyManager.showAreaChanged(areaStr);
            if (owner.callback != null) {
                owner.callback.onFailed(-1, "");
            }
            return;
        }

        if (owner.callback != null) {
            owner.callback.onSuccess(productId);
        }
        if (ZeusSDK.getInstance().isNeedPackage()) {
            Toast.makeText(ZeusSDK.getInstance().getContext(), "兑换码使用成功，productId为" + productId, Toast.LENGTH_LONG).show();
        }
        LogUtils.d(CdKeyManager.tag, "[use cd key success] productId=" + productId);
    }

}
