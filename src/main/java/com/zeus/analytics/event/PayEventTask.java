/*
 * Runnable that maps one PayEvent's type to a fixed event name, builds parameters for it, sends
 * them under "yunbu_pay_event", and logs the type. It does not check adLogUploadEnabled.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 *
 * 支付事件任务
 */

class PayEventTask implements Runnable {
    private final AliyunAnalyticsReporter manager;
    private final PayEvent event;

    PayEventTask(AliyunAnalyticsReporter manager, PayEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        // This stays null unless a listed type is matched, and null means nothing is sent.
        Map<String, String> resultMap = null;

        // If the event or its type is null, the switch is skipped, so the task sends and logs
        // nothing.
        if (event != null && event.getPayEvent() != null) {
            // Each case passes the lower-case underscore form of its constant, so PAY_CANCEL
            // becomes "pay_cancel" and ORDER_ZEUS_SUCCESS becomes "order_zeus_success"; the whole
            // event is passed along as well.
            switch (event.getPayEvent()) {
                case CHECKOUT_ZEUS:
                    resultMap = manager.buildPayEventParams("checkout_zeus", event);
                    break;

                case CHECKOUT_ZEUS_FAILED:
                    resultMap = manager.buildPayEventParams("checkout_zeus_failed", event);
                    break;

                case ORDER_ZEUS:
                    resultMap = manager.buildPayEventParams("order_zeus", event);
                    break;

                case ORDER_ZEUS_FAILED:
                    resultMap = manager.buildPayEventParams("order_zeus_failed", event);
                    break;

                case ORDER_ZEUS_SUCCESS:
                    resultMap = manager.buildPayEventParams("order_zeus_success", event);
                    break;

                case CHECKOUT_CHANNEL:
                    resultMap = manager.buildPayEventParams("checkout_channel", event);
                    break;

                case PAY_CANCEL:
                    resultMap = manager.buildPayEventParams("pay_cancel", event);
                    break;

                case PAY_FAILED:
                    resultMap = manager.buildPayEventParams("pay_failed", event);
                    break;

                case CHANNEL_SUCCESS:
                    resultMap = manager.buildPayEventParams("channel_success", event);
                    break;

                case ZEUS_SUCCESS:
                    resultMap = manager.buildPayEventParams("zeus_success", event);
                    break;

                case CP_SUCCESS:
                    resultMap = manager.buildPayEventParams("cp_success", event);
                    break;

                // Any other type leaves resultMap null, so the event is dropped without a log
                // line.
                default:
                    break;
            }
        }

        if (resultMap != null) {
            manager.sendToAliyun(resultMap, "yunbu_pay_event");
            // event is non-null here, because resultMap is only set inside the null check above.
            LogUtils.d(AliyunAnalyticsReporter.TAG, "[Pay Event] " + event.getPayEvent());
        }

    }
}
