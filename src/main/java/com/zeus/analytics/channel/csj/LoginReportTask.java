/*
 * Sends the delayed login report to the owner's plugin, first running the owner's deferred init if
 * it is still pending.
 */
package com.zeus.analytics.channel.csj;

import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.core.utils.LogUtils;

class LoginReportTask implements Runnable {

    final CsjAnalytics owner;
    final LoginEventInfo info;

    LoginReportTask(CsjAnalytics owner, LoginEventInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // The login report fires 8 seconds after login, before the 30-second deferred init.
        // Initializing here lets the login reach the plugin instead of being dropped.
        if (owner.waitingPermission) {
            owner.initCsj(owner.context);
        }

        if (owner.csjPlugin != null) {
            LogUtils.d(CsjAnalytics.TAG,
                    "[zeus csj analytics onLogin] userId=" + info.getUserId());
            owner.csjPlugin.onLogin(info.getUserId(), true);
        } else {
            LogUtils.w(CsjAnalytics.TAG, "[zeus csj analytics failed] csj plugin is null.");
        }
    }
}
