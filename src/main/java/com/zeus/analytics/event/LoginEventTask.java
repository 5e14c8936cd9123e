/*
 * Runnable that sends a user event built from its name under "yunbu_user_event" and adds the login
 * detail for failures; it does not check adLogUploadEnabled.
 */
package com.zeus.analytics.event;

import android.text.TextUtils;

import com.zeus.analytics.entity.LoginEventInfo;

import java.util.Map;

/**
 * 用户登录事件任务
 *
 */

class LoginEventTask implements Runnable {
    private final AliyunAnalyticsReporter manager;
    private final String eventName;
    private final LoginEventInfo info;

    LoginEventTask(AliyunAnalyticsReporter manager, String eventName, LoginEventInfo info) {
        this.manager = manager;
        this.eventName = eventName;
        this.info = info;
    }

    @Override
    public void run() {
        /**
         * 用户登录事件
         */
        Map<String, String> loginParams = manager.buildUserParams(eventName);
        // Detail is added only for "login_failed" and "login_channel_failed" when its text is
        // non-empty; for any other name info is never read, because && stops at the first false
        // test.
        if (("login_failed".equals(eventName) ||
                "login_channel_failed".equals(eventName))
                && !TextUtils.isEmpty(info.getDetail())) {
            // The map returned by buildUserParams must accept new entries for this put to work.
            loginParams.put("detail", info.getDetail());
        }
        manager.sendToAliyun(loginParams, "yunbu_user_event");
    }
}
