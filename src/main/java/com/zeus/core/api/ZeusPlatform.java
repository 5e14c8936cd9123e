package com.zeus.core.api;

import android.app.Activity;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.cashout.apply.CashOutApplyDialog;
import com.zeus.core.event.ActivityEventRouter;
import com.zeus.core.module.cashout.CashOutTracker;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.ui.dialog.ZeusDefaultDialog;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnCashOutStateListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.CashOutItemInfo;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.cdkey.CdKeyManager;
import com.zeus.stub.BillingService;
import com.zeus.user.api.IUserImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's face to the game: pay, restore, CD keys, cash-out, the switches and channel, the
 * market, exit, the privacy policy and the play time.
 */
public final class ZeusPlatform {

    private static final String TAG = "com.zeus.core.api.ZeusPlatform";
    private static final ZeusPlatform INSTANCE = new ZeusPlatform();

    /**
     * Given to the query listener when there is no order to deliver.
     */
    public static final int CODE_NO_PAY_ORDER = 1201;
    /**
     * Type code of the user plugin in ZeusPluginFactory.
     */
    private static final int USER_PLUGIN_TYPE = 1;

    public static ZeusPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * Pays through the billing service; the listener hears exactly once. A paid order adds its
     * price to the player's pay amount.
     */
    public void pay(final Activity activity, final PayParams params, final OnPayListener listener) {
        // The whole payment runs on the main thread, whatever thread calls pay.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "[pay] " + params);
                // The order id is the user id, an underscore and the time in ms; for example,
                // 1234500_99.
                final PayOrderInfo order = new PayOrderInfo(ZeusSDK.getInstance().getUserId() + "_"
                        + System.currentTimeMillis(), params.getProductId());
                // The checkout is reported before the billing call starts.
                payEvent(PayEvent.PayEventType.CHECKOUT_ZEUS, params, order, null);
                BillingService.pay(activity, order.getOrderId(), params.getPrice(), new BillingService.PayCallback() {
                    @Override
                    public void onPaid() {
                        LogUtils.d(TAG, "[pay success] " + order);
                        // The price is added before the listener hears, so getPayAmount already
                        // includes it in onPaySuccess.
                        ZeusSDK.getInstance().addPayAmount(params.getPrice());
                        payEvent(PayEvent.PayEventType.CHANNEL_SUCCESS, params, order, null);
                        listener.onPaySuccess(order);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtils.e(TAG, "[pay failed] code=" + code + ",msg=" + msg);
                        // The detail is the code and the message joined by a space.
                        payEvent(PayEvent.PayEventType.PAY_FAILED, params, order, code + " " + msg);
                        listener.onPayFailed(code, msg);
                    }
                });
            }
        });
    }

    /**
     * The paid orders the game has not received yet; they are handed over once. With none the
     * query fails, so the game hears only of orders to deliver.
     */
    public void queryPayOrderInfo(final OnQueryPayOrderListener listener) {
        // The query also runs on the main thread.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                List<PayOrderInfo> list = new ArrayList<>();
                for (BillingService.Order order : BillingService.takeUndeliveredOrders()) {
                    // Each order taken here adds its price to the pay amount, as a direct payment
                    // does.
                    ZeusSDK.getInstance().addPayAmount(order.price);
                    list.add(new PayOrderInfo(order.orderId, order.productId));
                }
                // No orders is a failure with CODE_NO_PAY_ORDER, never a success with an empty
                // list.
                if (list.isEmpty()) {
                    listener.onQueryFailed(CODE_NO_PAY_ORDER, "no pay order to deliver");
                } else {
                    listener.onQuerySuccess(list);
                }
            }
        });
    }

    public void useCdKey(String cdKey, RequestCallback callback) {
        CdKeyManager.useCdKey(cdKey, null, callback);
    }

    /**
     * Opens the cash-out dialog on the running Activity; the game gives the player's balance in
     * fen and the tiers.
     */
    public void showCashOutUI(final int amount, final ArrayList<CashOutItemInfo> items) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The Activity in front when the task runs; with none, the dialog is skipped and
                // only logged.
                Activity activity = ActivityEventRouter.getInstance().getActivity();
                if (activity == null) {
                    LogUtils.e(TAG, "[show cash out ui failed] no activity");
                    return;
                }
                new CashOutApplyDialog(activity, amount, items, new CashOutTracker.CashOutCallback() {
                    @Override
                    public void onFinish() {
                        LogUtils.d(TAG, "[cash out finish]");
                    }
                }).show();
            }
        });
    }

    public void addOnCashOutStateListener(OnCashOutStateListener listener) {
        CashOutTracker.addOnCashOutStateListener(listener);
    }

    /**
     * Reports a step of the payment to the analytics channels.
     */
    private static void payEvent(PayEvent.PayEventType type, PayParams params, PayOrderInfo order, String detail) {
        PayEvent event = new PayEvent();
        event.setPayEvent(type);
        event.setProductId(params.getProductId());
        event.setProductName(params.getProductName());
        event.setPrice(params.getPrice());
        event.setBuyNum(1);
        event.setPayPlatform(ZeusSDK.getInstance().getChannelName());
        event.setZeusOrderId(order.getOrderId());
        event.setDetail(detail);
        ZeusAnalytics.getInstance().payEvent(event);
    }

    /**
     * A switch of the platform's switch table (the SDK settings); off when it is not set.
     */
    public boolean getSwitchState(String switchName) {
        // parseBoolean: null or anything but "true" in any case is false.
        return Boolean.parseBoolean(ZeusConfig.getInstance().getString(switchName));
    }

    public boolean isTestEnv() {
        return ZeusSDK.getInstance().isTestEnv();
    }

    public String getChannelName() {
        return ZeusSDK.getInstance().getChannelName();
    }

    /**
     * Feeds the play duration: playing from a level's start to its end.
     */
    public void setPlayingGame(boolean playing) {
        ZeusSDK.getInstance().setPlayingGame(playing);
    }

    /**
     * Opens this game's page in the app market; the callback hears when the player comes back.
     */
    public void gotoMarket(final OnRewardCallback callback) {
        // Read at call time on the caller's thread; with no Activity, the callback never hears.
        final Activity activity = ActivityEventRouter.getInstance().getActivity();
        if (activity == null) {
            LogUtils.e(TAG, "[goto market failed] no activity");
            return;
        }
        // Registered before the store opens, so the onResume on the player's return is caught.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            // Only the first resume rewards; further resumes before removal are ignored.
            private boolean back;

            @Override
            public void onResume() {
                if (!back) {
                    back = true;
                    // The reward carries the game's own package name.
                    callback.onReward(activity.getPackageName());
                    final ActivityLifecycleAdapter listener = this;
                    // Removed after the events of this resume have gone round.
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(listener);
                        }
                    });
                }
            }
        });
        // appName is null because it only names the app in the log.
        ZeusSDK.getInstance().launchAppStore(null, activity.getPackageName());
    }

    /**
     * The channel's exit (the user plugin's), which ends the game when the player confirms.
     */
    public void exitGame() {
        // instanceof also rejects null, as when no user plugin is loaded.
        Object user = ZeusPluginFactory.getInstance().getPlugin(USER_PLUGIN_TYPE);
        // exit is called only when the plugin says it supports it.
        if (user instanceof IUserImpl && ((IUserImpl) user).isSupportMethod("exit")) {
            ((IUserImpl) user).exit();
        } else {
            LogUtils.w(TAG, "[exit game] the channel has no exit");
        }
    }

    /**
     * The channel's leisure-game subject; this channel has none.
     */
    public void leisureGameSubject() {
        // Only logs; the game gets no callback.
        LogUtils.w(TAG, "[leisure game subject] not supported by channel " + getChannelName());
    }

    /**
     * Shows the privacy policy page in the SDK's default dialog.
     */
    public void showPrivacyPolicy(final Activity activity) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The page URL comes from RequestProxy by key; the confirm button has no listener
                // of its own.
                new ZeusDefaultDialog.Builder(activity)
                        .setTitle("隐私政策")
                        .setUrl(RequestProxy.getUrlByKey("privacy_policy"))
                        .setConfirmButton("我知道了", null)
                        .build().show();
            }
        });
    }
}
