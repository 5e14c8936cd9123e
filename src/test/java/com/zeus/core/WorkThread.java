package com.zeus.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * For the tests: waits until the SDK's work thread has run everything posted to it so far.
 */
public final class WorkThread {

    /**
     * Tasks run in the order they are posted, so once the latch task runs, all earlier tasks have
     * finished.
     */
    public static void await() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        // Fails instead of hanging the test run.
        if (!latch.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the work thread is still busy after 10 s");
        }
    }
}
