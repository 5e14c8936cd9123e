/*
 * Holds the SDK's process-wide state behind one instance: the application context set by init, a
 * main-thread handler and a work thread started on first use. Setting getters read through
 * ParamsUtils or ZeusCore. Pay amount, user id and first launch time persist in ZeusCache under
 * the core_* keys, and a stored 0 counts as unset. Play time lives only in memory, as a sum of
 * closed stretches plus the start of an open one. init must run before anything that reads the
 * context, including every ZeusCache call, since ZeusCache gets its preferences through
 * getContext.
 */
package com.zeus.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.base.area.AreaManager;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.internal.params.ParamsManager;
import com.zeus.core.oaid.OaidManager;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.gamecenter.utils.AppUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDK entry: holds the application context, the settings and the main and work threads.
 */
public final class ZeusSDK {

    private static final String TAG = "com.zeus.core.ZeusSDK";
    private static final ZeusSDK INSTANCE = new ZeusSDK();
    /**
     * Cache keys for the persisted longs; ZeusCache.getLong returns 0 for a missing key, so 0
     * under any of them means not made yet.
     */
    private static final String CACHE_PAY_AMOUNT = "core_pay_amount";
    private static final String CACHE_USER_ID = "core_user_id";
    private static final String CACHE_FIRST_LAUNCHED_TIME = "core_first_launched_time";

    /**
     * Application context kept by init; null until init has run.
     */
    private Context context;
    /**
     * Built on the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by the first post and reused after that; post's lock on this instance guards it.
     */
    private Handler workHandler;
    /**
     * Total of the closed playing stretches, in elapsedRealtime milliseconds.
     */
    private long playDuration;
    /**
     * elapsedRealtime at which the open stretch began, or 0 while not playing.
     */
    private long playingSince;

    private ZeusSDK() {
    }

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the SDK settings, runs the platform's init check (marked init only when it passes) and
     * starts its parts: the plugins, the OAID, remote config and analytics.
     */
    public void init(Context context) {
        // Keeps the application context rather than a passed Activity; every later call reads this
        // field.
        this.context = context.getApplicationContext();
        // Comes before every step below, one of which reads oaid_enabled through ParamsUtils.
        ParamsManager.init(this.context);
        // Only setInit depends on this check; plugins, OAID, remote config and analytics start
        // whether or not it passes.
        if (ZeusCore.init(this.context)) {
            ZeusCore.setInit();
        }
        ZeusPluginFactory.getInstance().loadPlugins();
        // The OAID switch is set before either OAID init runs.
        OaidManager.setEnabled(ParamsUtils.getBoolean("oaid_enabled"));
        OaidManager.initMasSdk(this.context);
        OaidManager.initOaidSdk(this.context);
        ZeusRemoteConfig.getInstance().init(this.context);
        ZeusAnalytics.getInstance().init(this.context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Handler.post always queues, so even a call made on the main thread runs the task later, not
     * inline.
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    /**
     * Synchronized so two first calls can't start two threads; tasks run one at a time on the
     * single zeus-work thread, in order of their due times.
     */
    public synchronized void post(Runnable runnable, long delayMillis) {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("zeus-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        workHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Decrypts a Base64 text that ZeusCore.encryptionData made with the key of this type.
     */
    public String decryption(String data, KeyType keyType) {
        // Any failure, such as bad Base64, a wrong key length or bad padding, is caught and
        // returns null after a warning.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of ZeusCore's key string for keyType's code, so it has to
            // be 16, 24 or 32 bytes for AES.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ZeusCore.getSecretKey(keyType.getValue()).getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64Utils.decode(data)), "UTF-8");
        } catch (Exception e) {
            LogUtils.w(TAG, "[decryption exception] " + e.getMessage());
            return null;
        }
    }

    public String getAppKey() {
        return ParamsUtils.getString("app_key");
    }

    public String getChannelName() {
        return ParamsUtils.getString("channel_name");
    }

    public String getChildChannel() {
        return ParamsUtils.getString("child_channel");
    }

    public String getAcid() {
        return ParamsUtils.getString("acid");
    }

    public String getUserList() {
        return ParamsUtils.getString("user_list");
    }

    public String getGamePublisher() {
        return ParamsUtils.getString("game_publisher");
    }

    public boolean isTestEnv() {
        return ParamsUtils.getBoolean("test_env");
    }

    public String getGameName() {
        return ZeusCore.getGameName();
    }

    public boolean isNeedPackage() {
        return ZeusCore.isNeedPackage();
    }

    /**
     * The player's area code: the one set for tests, else the one in the settings.
     */
    public String getCityCode() {
        // The test area wins whenever one is stored, even an empty string; only a missing entry
        // (null) falls back to city_code.
        String area = AreaManager.getZeusArea();
        return area != null ? area : ParamsUtils.getString("city_code");
    }

    public int getAppVersionCode() {
        return AppUtils.getAppVersionCode(context);
    }

    public String getAppVersionName() {
        return AppUtils.getAppVersionName(context);
    }

    /**
     * What the player has paid in all, in fen.
     */
    public long getPayAmount() {
        // Reads 0 before any amount has been added.
        return ZeusCache.getInstance().getLong(CACHE_PAY_AMOUNT);
    }

    public void addPayAmount(long amount) {
        // Adds to the stored total, e.g. 600 stored and addPayAmount(600) saves 1200.
        ZeusCache.getInstance().saveLong(CACHE_PAY_AMOUNT, getPayAmount() + amount);
    }

    /**
     * Time spent playing in this run, in ms.
     */
    public synchronized long getPlayDuration() {
        // Adds the open stretch to the closed sum, e.g. 5000 closed and a stretch opened at 10000
        // with the clock at 12500 gives 7500.
        return playDuration + (playingSince > 0 ? SystemClock.elapsedRealtime() - playingSince : 0);
    }

    public synchronized void setPlayingGame(boolean playing) {
        // Repeated calls with the same state do nothing: a second true keeps the first start, and
        // a false while not playing adds nothing.
        if (playing && playingSince == 0) {
            playingSince = SystemClock.elapsedRealtime();
        } else if (!playing && playingSince > 0) {
            // Closes the stretch into the sum and marks not playing with 0.
            playDuration += SystemClock.elapsedRealtime() - playingSince;
            playingSince = 0;
        }
    }

    /**
     * The player's id on this install: made once, then kept in the cache.
     */
    public synchronized long getUserId() {
        long userId = ZeusCache.getInstance().getLong(CACHE_USER_ID);
        // 0 means no id yet; the method is synchronized, so concurrent first calls make and save a
        // single id.
        if (userId == 0) {
            // Milliseconds times 1000 plus a random 0 to 999, e.g. clock 1000 and draw 0.4567 give
            // 1000456.
            userId = System.currentTimeMillis() * 1000 + (long) (Math.random() * 1000);
            ZeusCache.getInstance().saveLong(CACHE_USER_ID, userId);
        }
        return userId;
    }

    public String getChannelNameTag() {
        return ParamsUtils.getString("channel_name_tag");
    }

    public String getZeusSdkVersionName() {
        return ParamsUtils.getString("zeus_sdk_version");
    }

    /**
     * When the game was first started on this install (ms): the time of the first call, then kept
     * in the cache.
     */
    public synchronized long getFirstLaunchedTime() {
        long time = ZeusCache.getInstance().getLong(CACHE_FIRST_LAUNCHED_TIME);
        // 0 means not yet recorded; synchronized, so the first caller's time is the one kept.
        if (time == 0) {
            time = System.currentTimeMillis();
            ZeusCache.getInstance().saveLong(CACHE_FIRST_LAUNCHED_TIME, time);
        }
        return time;
    }

    /**
     * Opens the app store's page of this app; appName only names it in the log.
     */
    public void launchAppStore(String appName, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because context is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "[no app store] " + appName + " " + packageName);
        }
    }

    public boolean isLandscapeGame() {
        // Compares the orientation in the application resources' current configuration; square or
        // undefined counts as not landscape.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
