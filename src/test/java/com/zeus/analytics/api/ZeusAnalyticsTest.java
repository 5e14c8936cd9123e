/*
 * Robolectric tests of ZeusAnalytics. Each test starts ZeusSDK as the app does, fires events and
 * waits for the work thread. It then reads what each plugin channel received from PluginCalls,
 * what each log store received from PluginCalls.aliyunEvents, and what was stored in
 * AnalyticsDatabase. Pay tests also start ZeusServerStub on the configured server_host and count
 * its log uploads. Settings are changed through reflection on ParamsReader's params.
 * startAsChannel clears the reporter singletons so they start again under another channel name,
 * and tests that switch channel set uc back in a finally.
 */
package com.zeus.analytics.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zeus.analytics.channel.csj.CsjAnalytics;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.event.AliyunAnalyticsReporter;
import com.zeus.analytics.gdt.GdtAnalytics;
import com.zeus.analytics.internal.reporter.db.AnalyticsDatabase;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.analytics.reyun.ReyunAnalytics;
import com.zeus.core.ZeusCore;
import com.zeus.core.ZeusSDK;
import com.zeus.core.WorkThread;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.internal.params.ParamsManager;
import com.zeus.core.internal.params.ParamsReader;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.stub.BillingService;
import com.zeus.stub.ZeusServerStub;
import com.zeus.stub.analytics.PluginCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZeusAnalyticsTest {

    /**
     * The path that log uploads are posted to. awaitUpload counts requests on it.
     */
    private static final String LOG_PATH = "/zeus/analytics/log";

    private final ZeusAnalytics analytics = ZeusAnalytics.getInstance();

    @Test
    public void customEventReachesEveryChannel() throws Exception {
        // One customEvent must reach yunbu_user_event with category custom plus the app key and
        // channel. It must also reach each of the four plugin channels exactly once.
        startSdk();
        analytics.customEvent("x");
        WorkThread.await();

        Map<String, String> event = aliyun("yunbu_user_event", "x").get(0);
        assertEquals("custom", event.get("category"));
        assertEquals("alphab_app_key", event.get("app_key"));
        assertEquals("uc", event.get("channel"));
        assertEquals(1, PluginCalls.find("umeng.onEvent[x]").size());
        assertEquals(1, PluginCalls.find("csj.onEvent[x, null]").size());
        assertEquals(1, PluginCalls.find("gdt.event[x]").size());
        assertEquals(1, PluginCalls.find("reyun.event[x]").size());
    }

    @Test
    public void levelStartFinishFailAndGiveUpCarryTheLevelAndItsDuration() throws Exception {
        startSdk();
        analytics.onUnlockLevel("forest");
        analytics.onLevelStart("forest", "3");
        // level_duration is in whole seconds. The start reports 0, and 2500 ms of looper time
        // gives 2 at the finish.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        analytics.onLevelFinish("3");
        WorkThread.await();

        List<Map<String, String>> events = PluginCalls.aliyunEvents("yunbu_user_event");
        Map<String, String> start = aliyun("yunbu_user_event", "level_start").get(0);
        Map<String, String> finish = aliyun("yunbu_user_event", "level_finish").get(0);
        assertTrue(events.indexOf(start) < events.indexOf(finish));
        assertEquals("game_level", finish.get("category"));
        assertEquals("3", start.get("level_id"));
        assertEquals("0", start.get("level_duration"));
        assertEquals("3", finish.get("level_id"));
        assertEquals("2", finish.get("level_duration"));
        // The finish carries the segment unlocked before the level and the stage id. The first
        // round_log is this finish, with round_count 1 and duration 2.
        assertEquals("forest", finish.get("unlock_level_segment"));
        assertEquals("3", finish.get("stage_id"));
        assertEquals(1, PluginCalls.find("umeng.startLevel[3]").size());
        assertEquals(1, PluginCalls.find("umeng.finishLevel[3]").size());
        JSONObject round = JSON.parseObject(logs("round_log").get(0).getContent());
        assertEquals("level_finish", round.getString("event"));
        assertEquals(1, round.getIntValue("round_count"));
        assertEquals(2, round.getIntValue("duration"));

        analytics.onLevelStart("forest", "4");
        // 1500 ms gives level_duration 1 on failure and 3200 ms gives 3 on give-up, so seconds are
        // truncated rather than rounded.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        analytics.onLevelFailed("4");
        analytics.onLevelStart("forest", "4");
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
        analytics.onLevelGiveUp("4");
        WorkThread.await();

        Map<String, String> failed = aliyun("yunbu_user_event", "level_failed").get(0);
        assertEquals("4", failed.get("level_id"));
        assertEquals("1", failed.get("level_duration"));
        Map<String, String> giveUp = aliyun("yunbu_user_event", "level_give_up").get(0);
        assertEquals("4", giveUp.get("level_id"));
        assertEquals("3", giveUp.get("level_duration"));
        assertEquals(1, PluginCalls.find("umeng.failLevel[4]").size());
        // Three level_start events have been sent in all, and the third round_log has round_count
        // 2.
        assertEquals(3, aliyun("yunbu_user_event", "level_start").size());
        assertEquals(2, JSON.parseObject(logs("round_log").get(2).getContent()).getIntValue("round_count"));
    }

    @Test
    public void propsGetStoresOneLogPerItemWithAPropsId() throws Exception {
        startSdk();
        // The middle item has no propsId. Only two props_log rows are stored, coin then gem, so an
        // item without an id leaves no row.
        List<PropsInfo> props = JSON.parseObject("[{\"propsId\":\"coin\",\"propsNum\":5,\"beforeNum\":1,\"afterNum\":6},"
                + "{\"propsNum\":2,\"beforeNum\":0,\"afterNum\":2},{\"propsId\":\"gem\",\"propsNum\":-1,\"beforeNum\":3,\"afterNum\":2}]",
                new TypeReference<List<PropsInfo>>() {
                });
        analytics.propsGet("role7", "chest", props);
        WorkThread.await();

        List<LogRecord> logs = logs("props_log");
        assertEquals(2, logs.size());
        JSONObject coin = JSON.parseObject(logs.get(0).getContent());
        assertEquals("props_get", coin.getString("event"));
        assertEquals("coin", coin.getString("props_id"));
        assertEquals(5, coin.getIntValue("props_num"));
        assertEquals(1, coin.getIntValue("before_num"));
        assertEquals(6, coin.getIntValue("after_num"));
        assertEquals("role7", coin.getString("role_id"));
        assertEquals("chest", coin.getString("extra"));
        assertEquals("alphab_app_key", coin.getString("app_key"));
        assertEquals("gem", JSON.parseObject(logs.get(1).getContent()).getString("props_id"));
    }

    @Test
    public void aPaidPayReportsTheChannelSuccessEverywhereAndUploadsItsLog() throws Exception {
        startSdk();
        ZeusServerStub server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
        // Counts the uploads already seen, so awaitUpload waits for the one that this pay causes.
        int before = server.requests(LOG_PATH).size();
        pay(true, 650);

        Map<String, String> paid = aliyun("yunbu_pay_event", "channel_success").get(0);
        assertEquals("pay", paid.get("category"));
        // A paid 650 reaches the log store as recharge_amount 650. The purchase records carry 6
        // for csj (650 / 100, truncated), 650 for gdt and 6.5 for reyun.
        assertEquals("7", paid.get("recharge_point"));
        assertEquals("650", paid.get("recharge_amount"));
        assertEquals(1, PluginCalls.find("csj.onPurchase[gems, gems, 7, 1, uc, CNY, true, 6]").size());
        assertEquals(1, PluginCalls.find("gdt.onPurchase[null, gems, 7, 1, uc, CNY, 650, true]").size());
        assertTrue(PluginCalls.find("reyun.onPurchase[").get(0).endsWith(", uc, CNY, 6.5]"));

        // The upload carries the channel_success event as an iap_log with price 650 and
        // total_recharge_count 1. Afterwards no iap_log row is left in the database.
        JSONObject log = uploadedLog(awaitUpload(server, before), "channel_success");
        assertEquals("iap_log", log.getString("type"));
        assertEquals(650, log.getJSONObject("content").getIntValue("price"));
        assertEquals(1, log.getJSONObject("content").getIntValue("total_recharge_count"));
        assertTrue(logs("iap_log").isEmpty());
    }

    @Test
    public void anUnpaidPayIsNoPurchaseAndItsLogsWaitForTheNextSuccess() throws Exception {
        startSdk();
        ZeusServerStub server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
        int before = server.requests(LOG_PATH).size();
        pay(false, 650);

        // An unpaid pay logs pay_failed with its detail and records a start of pay on one channel,
        // but no purchase on any channel. Its two iap_log rows stay stored.
        Map<String, String> failed = aliyun("yunbu_pay_event", "pay_failed").get(0);
        assertEquals("1 not paid", failed.get("detail"));
        assertTrue(aliyun("yunbu_pay_event", "channel_success").isEmpty());
        assertTrue(PluginCalls.find("csj.onPurchase").isEmpty());
        assertTrue(PluginCalls.find("gdt.onPurchase").isEmpty());
        assertTrue(PluginCalls.find("reyun.onPurchase").isEmpty());
        assertEquals(1, PluginCalls.find("reyun.onStartPay").size());
        assertEquals(2, logs("iap_log").size());

        // The next paid pay uploads four logs together: the two kept rows and two from this pay.
        // Its success counts only its own 100 in today's count and money and in the total money.
        pay(true, 100);
        String body = awaitUpload(server, before);
        assertEquals(4, JSON.parseArray(body).size());
        JSONObject content = uploadedLog(body, "channel_success").getJSONObject("content");
        assertEquals(1, content.getIntValue("today_recharge_count"));
        assertEquals(100, content.getIntValue("today_recharge_money"));
        assertEquals(100, content.getIntValue("total_recharge_money"));
        assertTrue(logs("iap_log").isEmpty());
    }

    @Test
    public void aChannelOutsideAnAssetsChannelListStaysUnstarted() throws Exception {
        // As oppo, csj, gdt and reyun record nothing, while the channel whose list names no
        // channels still gets the event.
        startAsChannel("oppo");
        try {
            analytics.customEvent("y");
            WorkThread.await();

            assertTrue(PluginCalls.find("csj.").isEmpty());
            assertTrue(PluginCalls.find("gdt.").isEmpty());
            assertTrue(PluginCalls.find("reyun.").isEmpty());
            // the UMeng asset names no channels
            assertEquals(1, PluginCalls.find("umeng.onEvent[y]").size());
        } finally {
            startAsChannel("uc");
        }
    }

    @Test
    public void onlyStoresInTheLogStoreSettingReceiveEvents() throws Exception {
        startSdk();
        JSONObject settings = settings();
        String stores = settings.getString("aliyun_log_store");
        // With only two stores named, the custom event bound for yunbu_user_event is dropped,
        // while the game center event to yunbu_recommend passes. The finally restores the original
        // list.
        settings.put("aliyun_log_store", "yunbu_recommend,yunbu_pay_event");
        try {
            analytics.customEvent("z");
            analytics.gameCenterEvent("gamecenter_enter", null);
            WorkThread.await();
            assertTrue(aliyun("yunbu_user_event", "z").isEmpty());
            assertEquals(1, aliyun("yunbu_recommend", "gamecenter_enter").size());

            // an empty setting lets every store through
            settings.put("aliyun_log_store", "");
            analytics.customEvent("z");
            WorkThread.await();
            assertEquals(1, aliyun("yunbu_user_event", "z").size());
        } finally {
            settings.put("aliyun_log_store", stores);
        }
    }

    @Test
    public void customLevelAndAdEventsNeedTheChannelInTheAdLogList() throws Exception {
        startSdk();
        analytics.adEvent(adShow());
        WorkThread.await();
        // As uc, the ad show reaches yunbu_ad_event with the AdEvent's type and position id.
        Map<String, String> ad = aliyun("yunbu_ad_event", "ad_show").get(0);
        assertEquals("rewardVideo", ad.get("ad_type"));
        assertEquals("pos1", ad.get("ad_pos_id"));

        startAsChannel("oppo");
        try {
            analytics.customEvent("w");
            analytics.onLevelStart("forest", "5");
            analytics.onLevelFinish("5");
            analytics.adEvent(adShow());
            analytics.gameCenterEvent("gamecenter_exit", null);
            WorkThread.await();
            // As oppo, the custom, level and ad events are all dropped. The game center event
            // still reaches yunbu_recommend, so that store does not depend on the channel list.
            assertTrue(aliyun("yunbu_user_event", "w").isEmpty());
            assertTrue(aliyun("yunbu_user_event", "level_start").isEmpty());
            assertTrue(aliyun("yunbu_user_event", "level_finish").isEmpty());
            assertTrue(PluginCalls.aliyunEvents("yunbu_ad_event").isEmpty());
            assertEquals(1, aliyun("yunbu_recommend", "gamecenter_exit").size());

            // an unset channel is in no list
            startAsChannel("");
            analytics.adEvent(adShow());
            WorkThread.await();
            assertTrue(PluginCalls.aliyunEvents("yunbu_ad_event").isEmpty());
        } finally {
            startAsChannel("uc");
        }
    }

    @Test
    public void newUserAndFirstDayPayMeanStartedTodayAndGroupDaysCountCalendarDays() throws Exception {
        startSdk();
        long now = System.currentTimeMillis();
        // The first-launch time is saved before each event, so each event reads the value current
        // at its own time.
        ZeusCache.getInstance().saveLong("core_first_launched_time", now);
        analytics.customEvent("today");
        WorkThread.await();
        ZeusCache.getInstance().saveLong("core_first_launched_time", now - TimeUnit.DAYS.toMillis(3));
        analytics.customEvent("later");
        pay(false, 100);

        Map<String, String> today = aliyun("yunbu_user_event", "today").get(0);
        // A first launch today gives new_user 1 and same_group_day 0. Three days back gives
        // new_user 0 and same_group_day 3.
        assertEquals("1", today.get("new_user"));
        assertEquals("0", today.get("same_group_day"));
        Map<String, String> later = aliyun("yunbu_user_event", "later").get(0);
        assertEquals("0", later.get("new_user"));
        assertEquals("3", later.get("same_group_day"));
        // recharge_first_day follows the same first-launch time: 0 for three days back, 1 once it
        // is reset to now.
        assertEquals("0", aliyun("yunbu_pay_event", "pay_failed").get(0).get("recharge_first_day"));

        ZeusCache.getInstance().saveLong("core_first_launched_time", now);
        pay(false, 100);
        assertEquals("1", aliyun("yunbu_pay_event", "pay_failed").get(1).get("recharge_first_day"));
    }

    @Test
    public void logsTakeTheServersTimeFromItsLastAnswer() throws Exception {
        startSdk();
        ZeusServerStub.start(ParamsUtils.getString("server_host"));
        // One upload answered by the server sets the standard time, which must then be within 3 s
        // of the device clock.
        ZeusCore.uploadInfo("device=test");
        WorkThread.await();
        assertTrue(Math.abs(DateUtils.getStandardTime() - System.currentTimeMillis()) < 3000);

        analytics.onLevelStart("forest", "9");
        analytics.onLevelFinish("9");
        WorkThread.await();
        // the server's Date header counts whole seconds, the device clock milliseconds
        assertEquals(DateUtils.getStandardTime(), logs("round_log").get(0).getTimestamp());
    }

    /** Pays 1 gem (product 7) through ZeusPlatform, with the billing stand-in set paid or not. */
    private static void pay(boolean paid, int price) throws Exception {
        // Sets the paid flag, pays from a new activity with a listener that ignores the result,
        // and idles the looper so the pay flow runs. The finally resets the flag so the next pay
        // starts unpaid, and the final await lets the analytics work finish.
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setProductId("7");
        params.setProductName("gems");
        BillingService.setPaid(paid);
        try {
            ZeusPlatform.getInstance().pay(Robolectric.setupActivity(Activity.class), params, new OnPayListener() {
                @Override
                public void onPaySuccess(PayOrderInfo payInfo) {
                }

                @Override
                public void onPayFailed(int errType, String errMsg) {
                }

                @Override
                public void onPayCancel() {
                }
            });
            ShadowLooper.idleMainLooper();
        } finally {
            BillingService.setPaid(false);
        }
        WorkThread.await();
    }

    /** Waits for the next log upload and its answer; returns the body the server received. */
    private static String awaitUpload(ZeusServerStub server, int before) throws Exception {
        // Polls up to 100 × 50 ms for one more request on LOG_PATH and asserts that exactly one
        // came. It then idles up to 100 × 20 ms until the stored iap_log rows are cleared, and
        // returns the new request's body.
        for (int i = 0; i < 100 && server.requests(LOG_PATH).size() == before; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 1, server.requests(LOG_PATH).size());
        for (int i = 0; i < 100 && !logs("iap_log").isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return server.requests(LOG_PATH).get(before).body;
    }

    /**
     * Returns the first uploaded log whose content.event matches. Throwing AssertionError makes a
     * missing event fail the test.
     */
    private static JSONObject uploadedLog(String body, String event) {
        JSONArray logs = JSON.parseArray(body);
        for (int i = 0; i < logs.size(); i++) {
            if (event.equals(logs.getJSONObject(i).getJSONObject("content").getString("event"))) {
                return logs.getJSONObject(i);
            }
        }
        throw new AssertionError("no uploaded " + event);
    }

    /**
     * A rewardVideo show at pos1 for platform uc, which each call builds afresh.
     */
    private static AdEvent adShow() {
        AdEvent adEvent = new AdEvent();
        adEvent.setAdEvent(AdEvent.AdEventType.SHOW);
        adEvent.setAdPlatform("uc");
        adEvent.setAdType("rewardVideo");
        adEvent.setPosId("pos1");
        return adEvent;
    }

    /** Starts the SDK as the app does, past the CSJ channel's delayed start. */
    private static void startSdk() throws Exception {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        // 30 s of looper time covers the delayed channel start. Clearing PluginCalls afterwards
        // hides start-up calls from the test.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        WorkThread.await();
        PluginCalls.clear();
    }

    /** Starts the channels anew, as a new process of an app built for this channel would. */
    private static void startAsChannel(String channel) throws Exception {
        // The channel name is written before the four reporter singletons are cleared, so startSdk
        // builds them again reading the new name.
        settings().put("channel_name", channel);
        for (Class<?> type : new Class<?>[]{AliyunAnalyticsReporter.class, CsjAnalytics.class, GdtAnalytics.class, ReyunAnalytics.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        startSdk();
    }

    /**
     * Filters one log store's recorded events by event_name and keeps their order.
     */
    private static List<Map<String, String>> aliyun(String logStore, String eventName) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> event : PluginCalls.aliyunEvents(logStore)) {
            if (eventName.equals(event.get("event_name"))) {
                found.add(event);
            }
        }
        return found;
    }

    /**
     * Reads up to 100 stored rows and keeps those of the given type, in the order returned.
     */
    private static List<LogRecord> logs(String type) {
        List<LogRecord> found = new ArrayList<>();
        for (LogRecord record : new AnalyticsDatabase(RuntimeEnvironment.getApplication()).queryLogs(100)) {
            if (type.equals(record.getType())) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Returns the live params object, so a put on it is seen by the SDK at once, as the log-store
     * and channel tests rely on.
     */
    private static JSONObject settings() throws Exception {
        Field field = ParamsReader.class.getDeclaredField("params");
        field.setAccessible(true);
        return (JSONObject) field.get(ParamsManager.getParamsReader());
    }
}
