package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the UC (NGA) ad SDK: a loaded reward video. Shown, it plays for PLAY_MILLIS, then
 * reports completion and closes; close() before that ends it unfinished.
 */
public class NGAVideoController extends NGAdController {

    public static final long PLAY_MILLIS = 5000;

    private boolean mPlayed;
    private boolean mDestroyed;

    NGAVideoController(NGAProperties properties) {
        super(properties);
    }

    public boolean hasCacheAd() {
        return !mPlayed && !mDestroyed;
    }

    @Override
    public void showAd() {
        mPlayed = true;
        super.showAd();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    ((NGAVideoListener) properties.listener).onCompletedAd();
                    close();
                }
            }
        }, PLAY_MILLIS);
    }

    public void destroyAd() {
        mDestroyed = true;
        closeAd();
    }
}
