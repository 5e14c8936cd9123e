/*
 * Exercises the remote-config path end to end against a local server stub. Each test starts the
 * SDK and polls the main looper until the condition and key-value bodies are served, then reads
 * values through the public ZeusRemoteConfig facade and the RemoteConfigManager singleton. Setup
 * loads the params, starts the stub at the configured host, brings the server up and nulls the
 * manager singleton by reflection, so each test begins with no config in memory. Failed fetches
 * are counted from the manager's log lines. The live settings JSON held by ParamsReader is edited
 * in place and reset in finally blocks to drive the empty-URL and whitelist cases.
 */
package com.zeus.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.config.remote.RemoteConfigFetcher;
import com.zeus.core.ZeusSDK;
import com.zeus.core.base.area.AreaManager;
import com.zeus.core.internal.params.ParamsManager;
import com.zeus.core.internal.params.ParamsReader;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.stub.RemoteConfigServerData;
import com.zeus.stub.ZeusServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusRemoteConfigTest {

    /**
     * Path under which the stub records condition fetches; tests compare its request count before
     * and after a start to see how many fetches went out.
     */
    private static final String CONDITION_PATH = "/zeus/config/condition";

    /**
     * Kept across restartProcess calls; the restart test expects this same handle to return null
     * for jump right after the manager singleton is cleared.
     */
    private final ZeusRemoteConfig config = ZeusRemoteConfig.getInstance();
    private ZeusServerStub server;

    @Before
    public void setUp() throws Exception {
        // Params are initialised first so the server_host setting can be read on the next line.
        ParamsManager.init(RuntimeEnvironment.getApplication());
        server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
        // The stub's down flag is set through a static call, so it is reset here as well as in
        // tearDown; this way no test depends on the order in which tests run.
        RemoteConfigServerData.setDown(false);
        // Clears the manager singleton, so values held in memory by an earlier test in the same
        // JVM cannot satisfy this test's reads.
        restartProcess();
    }

    @After
    public void tearDown() {
        RemoteConfigServerData.setDown(false);
    }

    @Test
    public void fetchedConfigServesRuleValuesDefaultsAndKeyValues() throws Exception {
        // A baseline is taken rather than assuming zero, so only the fetch made by this start is
        // counted.
        int before = server.requests(CONDITION_PATH).size();
        startSdkAndAwaitConfig();

        List<ZeusServerStub.Request> requests = server.requests(CONDITION_PATH);
        // Exactly one condition fetch is expected per SDK start.
        assertEquals(before + 1, requests.size());
        // Only the prefix is checked, so the etag parameter may carry any value.
        assertTrue(requests.get(before).query.startsWith("appKey=alphab_app_key&channel=uc&etag="));
        // no rule matches at this build's position (4403): the item's default
        assertEquals("none", config.getString("jump"));
        // at 1100 the second rule matches (channel uc in the list AND position 1100), the first does not
        AreaManager.setZeusArea("110000");
        assertEquals("oppo", config.getString("jump"));
        // The same stored value is read through two typed getters on the manager.
        assertEquals(5, manager().getInt("reward_times"));
        assertEquals(5L, manager().getLong("reward_times"));
        // rules that do not match give the item's default
        assertFalse(config.getBoolean("wumao"));
        assertEquals(1.5d, manager().getDouble("reward_ratio"), 0d);
        // plain key-value entries
        assertTrue(config.getBoolean("ad_switch"));
        assertEquals(0.75f, manager().getFloat("splash_ratio"), 0f);
        // 86400000000 is larger than Integer.MAX_VALUE (2147483647), so getLong must parse the
        // value as a long and not go through an int.
        assertEquals(86400000000L, manager().getLong("first_day_ms"));
        assertEquals("hello", config.getString("welcome"));
    }

    @Test
    public void afterRestartWithServerDownTheCachedBodiesServeTheSameValues() throws Exception {
        startSdkAndAwaitConfig();
        Context context = RuntimeEnvironment.getApplication();
        // Every cached entry in the zeus_cache preferences is checked, so none of them may contain
        // the text defaultValue.
        for (Object cached : context.getSharedPreferences("zeus_cache", Context.MODE_PRIVATE).getAll().values()) {
            assertFalse(String.valueOf(cached).contains("defaultValue"));
        }

        // With the server down and the manager dropped, the next start can only be served from the
        // cached bodies.
        RemoteConfigServerData.setDown(true);
        int before = server.requests(CONDITION_PATH).size();
        restartProcess();
        // Nothing is in memory before the SDK starts again.
        assertNull(config.getString("jump"));
        startSdkAndAwaitConfig();
        // Waits up to 200 × 50 ms = 10 s for both failure log lines, one for the condition fetch
        // and one for the key-value fetch.
        for (int i = 0; i < 200 && failedFetches() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, failedFetches());
        // The down server still records the request, so the count rises by one.
        assertEquals(before + 1, server.requests(CONDITION_PATH).size());
        // Both the rule value and the plain key-value are served from the cache after the failed
        // fetches.
        assertEquals("none", config.getString("jump"));
        assertEquals("hello", config.getString("welcome"));
    }

    @Test
    public void keyValuesServeWithoutConditionsAndAMissingUrlFailsTheFetch() throws Exception {
        // settings() returns the live object, so each put changes what the SDK reads on its next
        // fetch.
        JSONObject settings = settings();
        String conditions = settings.getString("load_remote_config_condition_params");
        settings.put("load_remote_config_condition_params", "");
        try {
            ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
            // Waits for both the condition failure and the key-value body, because the key-value
            // fetch still succeeds.
            for (int i = 0; i < 200 && (failedFetches() == 0 || config.getString("welcome") == null); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, failedFetches());
            assertNull(config.getString("jump"));
            assertEquals("hello", config.getString("welcome"));
        } finally {
            settings.put("load_remote_config_condition_params", conditions);
        }

        String keyValues = settings.getString("load_remote_config_final_params");
        settings.put("load_remote_config_final_params", "");
        try {
            // The key-value fetch is started directly, without a new init. The count reaches 2
            // with no waiting, so the failure for an empty URL is expected to be logged before
            // this call returns.
            RemoteConfigFetcher.fetchKeyValues(new KeyValueListener(manager()));
            assertEquals(2, failedFetches());
        } finally {
            settings.put("load_remote_config_final_params", keyValues);
        }
    }

    /** The remote-config fetches (conditions, key-values) whose failed answer has come. */
    private static int failedFetches() {
        // Counts every message starting with "[fetch remote " and containing " config failed]", so
        // failures of both the condition and the key-value fetch are included.
        int failed = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RemoteConfigManager.TAG)) {
            if (item.msg.startsWith("[fetch remote ") && item.msg.contains(" config failed]")) {
                failed++;
            }
        }
        return failed;
    }

    @Test
    public void badAndMissingValuesGiveDefaultsAndWhitelistSparesIndulgenceKeys() throws Exception {
        startSdkAndAwaitConfig();

        // Both text and "1.5" give 0 from getInt, so a decimal string is not truncated to 1.
        assertEquals(0, manager().getInt("welcome"));
        assertEquals(0, manager().getInt("reward_ratio"));
        assertEquals(0d, manager().getDouble("welcome"), 0d);
        assertFalse(config.getBoolean("welcome"));
        // For a missing key, each getter gives its zero value, false or null.
        assertNull(config.getString("no_such_key"));
        assertFalse(config.getBoolean("no_such_key"));
        assertEquals(0, manager().getInt("no_such_key"));
        assertEquals(0L, manager().getLong("no_such_key"));
        assertEquals(0f, manager().getFloat("no_such_key"), 0f);

        JSONObject settings = settings();
        // Setting user_list to whitelist turns on wumao and even an unknown key, while the two
        // indulgence switches stay false.
        settings.put("user_list", "whitelist");
        try {
            assertTrue(config.getBoolean("wumao"));
            assertTrue(config.getBoolean("no_such_key"));
            assertFalse(config.getBoolean("indulgence_time_switch"));
            assertFalse(config.getBoolean("indulgence_pay_switch"));
        } finally {
            // Reset to an empty string, which is the value the other tests run with.
            settings.put("user_list", "");
        }
    }

    /** Starts the SDK as the app does and waits until both config bodies are served. */
    private void startSdkAndAwaitConfig() throws Exception {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        // Polls up to 200 × 50 ms = 10 s until both jump (from a condition rule) and welcome (from
        // a key-value entry) are non-null. Only welcome is asserted afterwards, so a start whose
        // condition fetch fails still passes here.
        for (int i = 0; i < 200 && (config.getString("jump") == null || config.getString("welcome") == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(config.getString("welcome"));
    }

    /** The typed values, which the game does not ask ZeusRemoteConfig for. */
    private static RemoteConfigManager manager() {
        return RemoteConfigManager.getInstance();
    }

    /** Drops the in-memory config as a new process would. */
    private static void restartProcess() throws Exception {
        // Nulls the private static instance field, so the next getInstance call builds a fresh
        // manager; renaming that field breaks this lookup.
        Field field = RemoteConfigManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static JSONObject settings() throws Exception {
        // Reads ParamsReader's private params field and returns the live object, not a copy.
        Field field = ParamsReader.class.getDeclaredField("params");
        field.setAccessible(true);
        return (JSONObject) field.get(ParamsManager.getParamsReader());
    }
}
