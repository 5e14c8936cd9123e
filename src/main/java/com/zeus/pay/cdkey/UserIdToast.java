/*
 * Main-thread task for the user_id command: it reads the SDK user id and shows it in a toast only
 * when DebugConfig.isUserIdBlock returns true.
 */
package com.zeus.pay.cdkey;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.impl.config.DebugConfig;

final class UserIdToast implements Runnable {

    @Override
    public void run() {
        long userId = ZeusSDK.getInstance().getUserId();
        if(DebugConfig.isUserIdBlock()){
            Toast.makeText(ZeusSDK.getInstance().getContext(), String.valueOf(userId), Toast.LENGTH_LONG).show();
        }
    }

}
