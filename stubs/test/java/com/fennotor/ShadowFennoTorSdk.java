/*
 * Stand-in for the game's C++ side behind FennoTorSdk's native callbacks, which cannot run on this
 * host: a Robolectric shadow that records each callback with its arguments and the thread it
 * arrived on, in the order the game would receive them.
 */
package com.fennotor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(FennoTorSdk.class)
public class ShadowFennoTorSdk {

    /** Each callback as "Name(arg, ...)@thread". */
    public static final List<String> CALLBACKS = new CopyOnWriteArrayList<>();

    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        CALLBACKS.add(call.append(")@").append(Thread.currentThread().getName()).toString());
    }

    @Implementation
    protected static void BuyCallBack(int resultCode, int index) {
        record("BuyCallBack", resultCode, index);
    }

    @Implementation
    protected static void DataCallback(String orderId) {
        record("DataCallback", orderId);
    }

    @Implementation
    protected static void isOpenCallBack(String event, int open) {
        record("isOpenCallBack", event, open);
    }

    @Implementation
    protected static void gotoMarketCallBack() {
        record("gotoMarketCallBack");
    }

    @Implementation
    protected static void RedBagCallBack(int jine, int status) {
        record("RedBagCallBack", jine, status);
    }

    @Implementation
    protected static void VideoCallBack(int type, int status) {
        record("VideoCallBack", type, status);
    }

    @Implementation
    protected static void getUrlCallback(String url) {
        record("getUrlCallback", url);
    }
}
