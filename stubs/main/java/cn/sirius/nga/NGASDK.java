package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.sirius.nga.properties.NGAProperties;

/**
 * Stand-in for the UC (NGA) ad SDK, which cannot be had here. It answers on the main thread: init
 * with the app id, then each load with request and ready (or error), and shows the ad it made. A
 * splash closes by itself after a while. The player's click and close are the shown ad's
 * click() and close(); a test can make init and loads fail with setFailure.
 */
public class NGASDK {

    public static final int ERROR_CODE = 1;
    public static final long SPLASH_MILLIS = 3000;

    public interface InitCallback {
        void success();

        void fail(String msg);
    }

    private static String sFailure;
    private static NGAdController sShowing;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAppId;

    public void init(Activity activity, final String appId, final InitCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sFailure != null || TextUtils.isEmpty(appId)) {
                    callback.fail(sFailure != null ? sFailure : "no app id");
                } else {
                    mAppId = appId;
                    callback.success();
                }
            }
        });
    }

    public void loadAd(final NGAProperties properties) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                properties.getListener().onRequestAd();
                if (sFailure != null || mAppId == null || !mAppId.equals(properties.getAppId())) {
                    properties.getListener().onErrorAd(ERROR_CODE, sFailure != null ? sFailure : "sdk not initialised for " + properties.getAppId());
                    return;
                }
                final NGAdController controller = properties.newController();
                properties.getListener().onReadyAd(controller);
                if (properties instanceof NGAWelcomeProperties) {
                    controller.showAd();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (controller.isShowing()) {
                                controller.close();
                            }
                        }
                    }, SPLASH_MILLIS);
                }
            }
        });
    }

    /**
     * The ad on screen, or null.
     */
    public static NGAdController showing() {
        return sShowing;
    }

    public static void setShowing(NGAdController controller) {
        sShowing = controller;
    }

    /**
     * While set, init and every load fail with this message; null lets them succeed.
     */
    public static void setFailure(String msg) {
        sFailure = msg;
    }
}
