/*
 * Robolectric tests that drive the game's FennoTorSdk bridge and check what reaches the game and
 * the plugins. The server started by GameLauncher.startServer is shared by the whole class. Each
 * test builds a fresh AppActivity, waits until remote config has arrived, then calls bridge
 * methods. Answers to the game are read from ShadowFennoTorSdk.CALLBACKS as strings such as
 * "BuyCallBack(0, 3)@GLThread"; the assertions compare the part after @ to check which thread
 * answered. Plugin calls are read from PluginCalls. play advances the main looper clock while
 * giving real threads time to run, received polls for answers, and restore puts back the switches
 * that tests change.
 */
package com.fennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.properties.NGAVideoController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alphab.AppActivity;
import com.alphab.GameApplication;
import com.alphab.GameLauncher;
import com.fennotor.admob_ads.Admanager;
import com.zeus.analytics.internal.reporter.db.AnalyticsDatabase;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.core.ZeusSDK;
import com.zeus.core.WorkThread;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.internal.params.ParamsManager;
import com.zeus.core.internal.params.ParamsReader;
import com.zeus.core.module.cashout.CashOutTracker;
import com.zeus.gamecenter.ZeusGameService;
import com.zeus.gamecenter.activity.GameServicePortraitActivity;
import com.zeus.stub.BillingService;
import com.zeus.stub.PayServerData;
import com.zeus.stub.analytics.PluginCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class FennoTorSdkTest {

    /**
     * Static and shared with ShadowFennoTorSdk, so it outlives each test. startGame clears it once
     * start-up traffic is done.
     */
    private static final List<String> CALLBACKS = ShadowFennoTorSdk.CALLBACKS;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private JSONObject settings;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so every test talks to the same server.
        GameLauncher.startServer();
    }

    @Before
    public void startGame() throws Exception {
        // The game has one activity, and so one cash-out listener: drop the ones earlier tests' activities added.
        Field cashOutListeners = CashOutTracker.class.getDeclaredField("listeners");
        cashOutListeners.setAccessible(true);
        ((List<?>) cashOutListeners.get(null)).clear();
        // setup() takes the activity through create, start and resume, so the game's SDK start-up
        // begins before the config wait below.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        ZeusRemoteConfig config = ZeusRemoteConfig.getInstance();
        // Polls at most 200 times. Each round advances the looper and sleeps 50 ms, so the wait is
        // bounded at roughly 10 s of real time. It stops once both jump and welcome are present;
        // the assertion after it fails the test if welcome never came.
        for (int i = 0; i < 200 && (config.getString("jump") == null || config.getString("welcome") == null); i++) {
            play(0);
            Thread.sleep(50);
        }
        assertNotNull("remote config fetched", config.getString("welcome"));
        // Drops callbacks produced during start-up, so each test counts only its own.
        CALLBACKS.clear();
        // Reaches ParamsReader's private params object by reflection. Later tests write switches
        // into it and read the effect at once through FennoTorSdk.isOpen, so it must be the live
        // object rather than a copy.
        Field field = ParamsReader.class.getDeclaredField("params");
        field.setAccessible(true);
        settings = (JSONObject) field.get(ParamsManager.getParamsReader());
    }

    @After
    public void restore() {
        // Runs after every test, passing or failing, so a paid billing state or a switched-off
        // pay_estimate or show_ad_tip cannot leak into the next test.
        BillingService.setPaid(false);
        settings.put("pay_estimate", "true");
        settings.put("show_ad_tip", "true");
        settings.put("removead", "false");
    }

    /** Lets game time pass on the main thread while the work and GL threads run. */
    private static void play(long millis) throws InterruptedException {
        // Takes millis/100 + 1 steps, so play(0) still idles once and play(25000) advances 251 ×
        // 100 ms. The 10 ms real sleep per step lets the work and GL threads post their answers
        // back.
        for (long t = 0; t <= millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits until the game has received this many callbacks. */
    private static List<String> received(int count) throws InterruptedException {
        // At most 100 rounds of one looper step plus 40 ms sleep. It returns the live list even if
        // fewer callbacks came, so callers must assert on its contents. The last play(0) lets an
        // answer already posted to the main thread run before the list is read.
        for (int i = 0; i < 100 && CALLBACKS.size() < count; i++) {
            play(0);
            Thread.sleep(40);
        }
        play(0);
        return CALLBACKS;
    }

    @Test
    public void setContextShowsAnInterstitialAfterThirtySecondsOfNoAction() throws Exception {
        // Clears recorded plugin calls first. Then expects no interstitial show after about 25 s
        // of idle game time, and exactly one once about 30 s have passed in all.
        PluginCalls.clear();
        play(25000);
        assertTrue(PluginCalls.find("reyun.onAdShow[uc, uc_interstitial").isEmpty());
        play(5000);
        assertEquals(1, PluginCalls.find("reyun.onAdShow[uc, uc_interstitial").size());
    }

    @Test
    public void buyGoodsAnswersUnpaidPaidAndNothingWithThePaySwitchOff() throws Exception {
        // Order 3 is answered unpaid as BuyCallBack(0, 3) and, once billing is paid, as
        // BuyCallBack(1, 3). With pay_estimate false, order 4 produces no callback within 500 ms,
        // which the exact two-item list checks.
        FennoTorSdk.buyGoods(600, "3", "gem_pack_small", "gems");
        received(1);
        BillingService.setPaid(true);
        FennoTorSdk.buyGoods(600, "3", "gem_pack_small", "gems");
        received(2);
        settings.put("pay_estimate", "false");
        FennoTorSdk.buyGoods(600, "4", "gem_pack_small", "gems");
        play(500);
        assertEquals(Arrays.asList("BuyCallBack(0, 3)@GLThread", "BuyCallBack(1, 3)@GLThread"), CALLBACKS);

        // checkPay delivers an order left undelivered in BillingService as a DataCallback naming
        // its product, and that is the third answer.
        BillingService.addUndeliveredOrder(new BillingService.Order("order1", "gem_pack_big", 1200));
        FennoTorSdk.checkPay();
        assertEquals("DataCallback(gem_pack_big)@GLThread", received(3).get(2));
    }

    @Test
    public void redemptionCodesAnswerOnTheGlThread() throws Exception {
        // A known code answers with the product it grants, and an unknown one answers with the
        // failure text. Both arrive on the GL thread, in call order.
        FennoTorSdk.useRedemptionCode("GIFT5");
        received(1);
        FennoTorSdk.useRedemptionCode("NOKEY");
        assertEquals(Arrays.asList("DataCallback(gem_pack_small)@GLThread",
                "DataCallback([use cd key failed] msg=cd key not exist)@GLThread"), received(2));
    }

    @Test
    public void rewardVideoGivesTheRewardAtItsEnd() throws Exception {
        // No answer may arrive one second before the video's playing time ends. About 1.5 s later,
        // past the end, exactly one VideoCallBack(1, 1) must arrive.
        FennoTorSdk.showExcitation("revive");
        play(NGAVideoController.PLAY_MILLIS - 1000);
        assertTrue(CALLBACKS.isEmpty());
        play(1500);
        assertEquals(Arrays.asList("VideoCallBack(1, 1)@GLThread"), received(1));
    }

    @Test
    public void bannerInterstitialAndNativeAdsShowAndClose() throws Exception {
        assertTrue(FennoTorSdk.hasRewardAd("revive"));
        assertTrue(FennoTorSdk.hasNative("main"));
        FennoTorSdk.showBanner("level");
        play(0);
        // The banner is taken to be the last view added to the window manager right after
        // showBanner. hideBanner must remove that same view.
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        View banner = windows.get(windows.size() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        FennoTorSdk.hideBanner(0);
        assertFalse(((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews().contains(banner));

        PluginCalls.clear();
        // showInterstitial must record one interstitial show for uc_interstitial before closeAd is
        // called.
        FennoTorSdk.showInterstitial("pause");
        play(0);
        assertEquals(1, PluginCalls.find("reyun.onAdShow[uc, uc_interstitial").size());
        FennoTorSdk.closeAd(3);
        FennoTorSdk.showExcitationInterstitial("bonus");
        play(0);
        // The reward interstitial shows the guide toast. The reward callback is awaited only after
        // the showing ad is clicked through NGASDK.showing().
        assertTrue(ShadowToast.showedToast("点击广告才有奖励哦！"));
        NGASDK.showing().click();
        assertEquals("VideoCallBack(1, 1)@GLThread", received(1).get(0));
        FennoTorSdk.closeAd(0);

        // The native ad makes GAME_OUT_LAOUT and its wrapper visible and attached. closeAd(4) must
        // then detach the layout from its parent.
        FennoTorSdk.showNative(3, "main");
        play(0);
        assertEquals(View.VISIBLE, Admanager.GAME_OUT_LAOUT.getVisibility());
        View wrapper = (View) Admanager.GAME_OUT_LAOUT.getParent();
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        assertNotNull(wrapper.getParent());
        FennoTorSdk.closeAd(4);
        play(0);
        assertNull(Admanager.GAME_OUT_LAOUT.getParent());

        // At the isexit position, the native call ends by finishing the activity.
        FennoTorSdk.showNative(3, "isexit");
        play(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeIconAdGivesItsUrlOrNothingAndReportsShowAndClick() throws Exception {
        FennoTorSdk.getNativeIconAdUrl();
        // The first answer carries the icon URL served for uc_native_1. Show and click are then
        // reported to that same ad, in that order.
        assertTrue(received(1).get(0).startsWith("getUrlCallback(http://127.0.0.1:18765/nga/uc_native_1/icon"));
        PluginCalls.clear();
        FennoTorSdk.onNativeIconAdShow();
        FennoTorSdk.onNativeIconAdClick();
        assertEquals(Arrays.asList("reyun.onAdShow[uc, uc_native_1]", "reyun.onAdClick[uc, uc_native_1]"),
                PluginCalls.find("reyun.onAd"));

        // With a forced fill failure the callback carries an empty URL. The finally clears the
        // failure so that later tests get ads again.
        NGASDK.setFailure("no fill");
        try {
            FennoTorSdk.getNativeIconAdUrl();
            assertEquals("getUrlCallback()@GLThread", received(2).get(1));
        } finally {
            NGASDK.setFailure(null);
        }
    }

    @Test
    public void switchesComeFromRemoteConfigTheSwitchTableAndTheAdTip() {
        // wumao reads off. removead follows the settings table, but only while show_ad_tip is
        // true. pay_estimate reads on from its restored value, and an unknown switch reads false.
        assertFalse(FennoTorSdk.isOpen("wumao"));
        assertFalse(FennoTorSdk.isOpen("removead"));
        settings.put("removead", "true");
        assertTrue(FennoTorSdk.isOpen("removead"));
        settings.put("show_ad_tip", "false");
        assertFalse(FennoTorSdk.isOpen("removead"));
        assertTrue(FennoTorSdk.isOpen("pay_estimate"));
        assertFalse(FennoTorSdk.isOpen("no_such_switch"));
        assertFalse(FennoTorSdk.isLeisure());
        assertFalse(FennoTorSdk.isTestEnv());
        assertFalse(FennoTorSdk.isOppoChannel());
    }

    @Test
    public void levelsAndEventsReachAnalyticsAndCountPlayTime() throws Exception {
        PluginCalls.clear();
        FennoTorSdk.UnlockStage("stage 2");
        FennoTorSdk.customEvent("open_shop");
        // played is the play time counted between UMStartLevel and UMFinishLevel. The equality
        // check shows that idling 1 s after the finish adds nothing. The last check shows that at
        // least the 2 s of game time was counted.
        long before = ZeusSDK.getInstance().getPlayDuration();
        FennoTorSdk.UMStartLevel("level 2", "2");
        play(2000);
        FennoTorSdk.UMFinishLevel("2");
        long played = ZeusSDK.getInstance().getPlayDuration() - before;
        play(1000);
        assertEquals(played, ZeusSDK.getInstance().getPlayDuration() - before);
        assertTrue(played >= 2000);
        FennoTorSdk.UMStartLevel("level 3", "3");
        FennoTorSdk.UMFailLevel("3");
        FennoTorSdk.UMStartLevel("level 3", "3");
        FennoTorSdk.UMExit("3");
        FennoTorSdk.UMSaveProps("[{\"propsId\":\"gem\",\"propsNum\":2}]", "role", "shop");
        // Analytics work runs on the work thread, so the test waits for it before reading recorded
        // calls.
        WorkThread.await();

        assertEquals(1, PluginCalls.find("umeng.onEvent[open_shop]").size());
        assertEquals(1, PluginCalls.find("umeng.finishLevel[2]").size());
        assertEquals(1, PluginCalls.find("umeng.failLevel[3]").size());
        List<String> userEvents = new java.util.ArrayList<>();
        // The recorded user events must include all five names. The open_shop event must carry the
        // stage unlocked just before it.
        for (java.util.Map<String, String> event : PluginCalls.aliyunEvents("yunbu_user_event")) {
            userEvents.add(event.get("event_name"));
            if ("open_shop".equals(event.get("event_name"))) {
                assertEquals("stage 2", event.get("unlock_level_segment"));
            }
        }
        assertTrue(userEvents.toString(), userEvents.containsAll(Arrays.asList("open_shop", "level_start",
                "level_finish", "level_failed", "level_give_up")));
        List<String> props = new java.util.ArrayList<>();
        // Reads props_log rows straight from the analytics database. Exactly one must exist,
        // holding the props id from the JSON and the role and extra passed to UMSaveProps.
        for (LogRecord log : new AnalyticsDatabase(activity).queryLogs(100)) {
            if ("props_log".equals(log.getType())) {
                JSONObject content = JSON.parseObject(log.getContent());
                props.add(content.getString("props_id") + " " + content.getString("role_id") + " " + content.getString("extra"));
            }
        }
        assertEquals(Arrays.asList("gem role shop"), props);
    }

    @Test
    public void cashOutResultsReachTheGame() throws Exception {
        FennoTorSdk.showCashOutUI(10000, true, true, false);
        play(0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int id = activity.getResources().getIdentifier("zeus_dialog_cash_apply_agreement", "id", activity.getPackageName());
        // Ticks the agreement before pressing apply. While cash-out is not allowed, the game gets
        // RedBagCallBack(0, 0).
        dialog.findViewById(id).performClick();
        int apply = activity.getResources().getIdentifier("zeus_dialog_cash_apply_btn", "id", activity.getPackageName());
        dialog.findViewById(apply).performClick();
        assertEquals(Arrays.asList("RedBagCallBack(0, 0)@GLThread"), received(1));

        CALLBACKS.clear();
        // Once PayServerData allows cash-out, the same button answers RedBagCallBack(50, 1). The
        // finally turns it back off for other tests.
        PayServerData.setCashOutAllowed(true);
        try {
            dialog.findViewById(apply).performClick();
            assertEquals(Arrays.asList("RedBagCallBack(50, 1)@GLThread"), received(1));
        } finally {
            PayServerData.setCashOutAllowed(false);
        }
    }

    @Test
    public void gameCenterPolicyMarketVersionWechatAndExit() throws Exception {
        // Clears ZeusGameService's cached instance by reflection, so the service is created again
        // for the current activity.
        Field service = ZeusGameService.class.getDeclaredField("sInstance");
        service.setAccessible(true);
        service.set(null, null); // Robolectric's new activity each test; the game has one
        FennoTorSdk.GameSubject();
        play(0);
        // The first GameSubject opens GameServicePortraitActivity. After the cached area is
        // changed, the second GameSubject must start nothing.
        assertEquals(GameServicePortraitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // remote config gives jump = oppo at 1100: the leisure subject, which this channel has not
        ZeusCache.getInstance().saveString("core_zeus_area", "1100");
        FennoTorSdk.GameSubject();
        play(0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        FennoTorSdk.showPrivacyPolicy();
        play(0);
        // The privacy policy opens in a dialog whose web view loads the server's privacy page.
        int web = activity.getResources().getIdentifier("zeus_dialog_default_web", "id", activity.getPackageName());
        WebView page = ShadowDialog.getLatestDialog().findViewById(web);
        assertEquals("http://127.0.0.1:18765/zeus/privacy", shadowOf(page).getLastLoadedUrl());

        FennoTorSdk.gotoMarket();
        // gotoMarket starts a market intent for the app's package. The test pauses and resumes the
        // activity, as on return from the store, before waiting for gotoMarketCallBack.
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.alphab", market.getDataString());
        controller.pause().resume();
        received(1);
        FennoTorSdk.getVer();
        // getVer's answer is the only one here delivered on the main thread rather than the GL
        // thread.
        assertEquals(Arrays.asList("gotoMarketCallBack()@GLThread", "DataCallback(1.0(uc))@SDK 35 Main Thread"),
                received(2));

        // openWechat copies the given id to the clipboard and then starts the launcher activity
        // named below.
        FennoTorSdk.openWechat("alphab_wx");
        play(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("alphab_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm.ui.LauncherUI",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getStatusBarHeight must equal the platform's status_bar_height dimension in pixels.
        int statusBar = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(statusBar), FennoTorSdk.getStatusBarHeight());

        // GameOut ends by finishing the activity.
        FennoTorSdk.GameOut();
        play(0);
        assertTrue(activity.isFinishing());
    }
}
