package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the UC pay/login SDK, which cannot be had here. It needs its environment registered
 * from the application before init; sign-in answers with a test account; the exit dialog answers
 * as if the player confirmed. Answers come on the main thread.
 */
public final class SDKCore {

    public static final String TEST_ACCOUNT = "uc_test_account";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application sEnvironment;
    private static boolean sInited;

    public static void registerEnvironment(Application application) {
        sEnvironment = application;
    }

    public static void initSDK(Context context, final SDKCallbackListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                sInited = sEnvironment != null;
                if (sInited) {
                    listener.onSuccess("init");
                } else {
                    listener.onError(-1, "environment not registered");
                }
            }
        });
    }

    public static void login(final SDKCallbackListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sInited) {
                    listener.onSuccess(TEST_ACCOUNT);
                } else {
                    listener.onError(-2, "sdk not initialised");
                }
            }
        });
    }

    public static void exitSDK(Activity activity, final SDKCallbackListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess("exit");
            }
        });
    }
}
