/*
 * Single entry point for game events: each public call fans the event out to the channels that
 * accept that kind of event. Once init has built it, the internal AnalyticsReporter gets the event
 * too. init must run first; until then the reporter is null and the steps bound to it are skipped.
 * All level calls share one start timestamp, so every finish, fail or give-up measures from the
 * latest onLevelStart of any level. Stage, unlock and launch count live in the shared
 * ProgressProvider, which init also hands to the Aliyun reporter.
 */
package com.zeus.analytics.api;

import android.content.Context;
import android.os.SystemClock;

import com.zeus.analytics.channel.csj.CsjAnalytics;
import com.zeus.analytics.data.progress.ProgressProvider;
import com.zeus.analytics.data.trace.provider.TraceIdProvider;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.event.AliyunAnalyticsReporter;
import com.zeus.analytics.gdt.GdtAnalytics;
import com.zeus.analytics.internal.reporter.AnalyticsReporter;
import com.zeus.analytics.reyun.ReyunAnalytics;
import com.zeus.analytics.umeng.UMengAnalytics;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * <br> Description: 事件统计对外接口
 * Hands each event to the analytics channels that take it: the Aliyun log reporter, UMeng, CSJ,
 * GDT, Reyun and the SDK's own log reporter. A channel that did not start drops its events.
 */
public final class ZeusAnalytics {

    private static final String TAG = "com.zeus.analytics.api.ZeusAnalytics";
    private static final String CACHE_VERSION_CODE = "analytics_version_code";
    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();

    private final ProgressProvider progressProvider = new ProgressProvider();
    /**
     * Stays null until init; ad, pay, props and round reports check it and skip the internal
     * reporter while it is null.
     */
    private AnalyticsReporter reporter;
    /**
     * Elapsed-realtime ms of the last level start, or 0 if no level was started in this process.
     * Reads and writes hold this object's lock.
     */
    private long levelStartTime;

    private ZeusAnalytics() {
    }

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    /**
     * Starts every channel and reports the launch; called by the SDK's init.
     */
    public void init(Context context) {
        LogUtils.d(TAG, "[zeus analytics init] ");
        UMengAnalytics.getInstance().preInit(context);
        UMengAnalytics.getInstance().init(context);
        AliyunAnalyticsReporter.getInstance().init(context, new TraceIdProvider(), progressProvider);
        CsjAnalytics.getInstance().start(context);
        GdtAnalytics.getInstance().init(context);
        ReyunAnalytics.getInstance().init(context);
        reporter = new AnalyticsReporter(context);

        // The stored code is read before the current one overwrites it, so the upgrade flag
        // compares with the previous run. Stored 0 (first run) gives false, stored 5 with current
        // 6 gives true, and stored 6 with current 6 gives false. addLaunch raises the persisted
        // launch count, e.g. to 3 on the third launch, and that count is sent.
        long lastVersion = ZeusCache.getInstance().getLong(CACHE_VERSION_CODE);
        int version = ZeusSDK.getInstance().getAppVersionCode();
        ZeusCache.getInstance().saveLong(CACHE_VERSION_CODE, version);
        AliyunAnalyticsReporter.getInstance().trackLaunch(lastVersion != 0 && lastVersion != version, progressProvider.addLaunch());
    }

    public void customEvent(String eventName) {
        AliyunAnalyticsReporter.getInstance().trackCustomEvent(eventName);
        UMengAnalytics.getInstance().onEvent(eventName);
        CsjAnalytics.getInstance().trackEvent(eventName);
        GdtAnalytics.getInstance().onEvent(eventName);
        ReyunAnalytics.getInstance().onEvent(eventName);
    }

    /**
     * Starts the level's timer; name is the stage the level belongs to.
     */
    public void onLevelStart(String name, String levelId) {
        synchronized (this) {
            levelStartTime = SystemClock.elapsedRealtime();
        }
        // Written to the cache, so it outlives the process. The round counted below uses levelId
        // as its key and name as its type.
        progressProvider.setStage(name, levelId);
        UMengAnalytics.getInstance().startLevel(levelId);
        AliyunAnalyticsReporter.getInstance().trackLevelStart(levelId);
        if (reporter != null) {
            reporter.startRound(levelId, name);
        }
    }

    public void onLevelFinish(String levelId) {
        // Example: a level started at 10000 ms elapsed and finished at 25000 ms gives 15000. With
        // no level started yet the duration is 0.
        long duration = levelDuration();
        UMengAnalytics.getInstance().finishLevel(levelId);
        AliyunAnalyticsReporter.getInstance().trackLevelFinish(levelId, duration);
        endRound(levelId, "level_finish", duration);
    }

    public void onLevelFailed(String levelId) {
        long duration = levelDuration();
        UMengAnalytics.getInstance().failLevel(levelId);
        AliyunAnalyticsReporter.getInstance().trackLevelFailed(levelId, duration);
        endRound(levelId, "level_failed", duration);
    }

    public void onLevelGiveUp(String levelId) {
        long duration = levelDuration();
        AliyunAnalyticsReporter.getInstance().trackLevelGiveUp(levelId, duration);
        endRound(levelId, "level_give_up", duration);
    }

    /**
     * Records the stage the player unlocked; later events carry it as the unlock segment.
     */
    public void onUnlockLevel(String stage) {
        progressProvider.setUnlockLevel(stage);
    }

    public void propsGet(String roleId, String extra, List<PropsInfo> propsList) {
        if (reporter != null) {
            reporter.propsGet(propsList, roleId, extra);
        }
    }

    public void gameCenterEvent(String eventName, Map<String, String> params) {
        AliyunAnalyticsReporter.getInstance().trackRecommend(eventName, params);
    }

    /**
     * A step of an ad, reported by the ad module.
     */
    public void adEvent(AdEvent adEvent) {
        // A null event is dropped before any channel sees it. The internal reporter also ignores
        // every type except show, click and success.
        if (adEvent == null) {
            return;
        }
        AliyunAnalyticsReporter.getInstance().trackAd(adEvent);
        CsjAnalytics.getInstance().onAdEvent(adEvent);
        ReyunAnalytics.getInstance().onAd(adEvent);
        if (reporter != null) {
            reporter.onAdEvent(adEvent);
        }
    }

    /**
     * A step of a payment, reported by the pay module.
     */
    public void payEvent(PayEvent payEvent) {
        // Null is dropped here; GDT receives pay events but not ad events.
        if (payEvent == null) {
            return;
        }
        AliyunAnalyticsReporter.getInstance().trackPay(payEvent);
        CsjAnalytics.getInstance().onPay(payEvent);
        GdtAnalytics.getInstance().onPurchase(payEvent);
        ReyunAnalytics.getInstance().onPay(payEvent);
        if (reporter != null) {
            reporter.onPayEvent(payEvent);
        }
    }

    /**
     * Time since the last level start, in ms.
     */
    private synchronized long levelDuration() {
        // Shares the lock with onLevelStart's write, so a duration never reads a half-written
        // start time.
        return levelStartTime > 0 ? SystemClock.elapsedRealtime() - levelStartTime : 0;
    }

    private void endRound(String levelId, String event, long duration) {
        if (reporter != null) {
            reporter.endRound(levelId, event, duration);
        }
    }
}
