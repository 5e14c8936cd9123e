/*
 * Tests CD-key redemption through three entry points: the dialog opened by
 * CdKeyManager.showDialog, ZeusPlatform.useCdKey, and CdKeyManager.useCdKey called directly.
 * Redemption runs against a ZeusServerStub started at the configured server_host. Every outcome
 * lands in the shared results list through listener, which callback forwards to. takeResult pumps
 * the main looper until exactly one entry has arrived and removes it. setTestEnv swaps the
 * settings reader by reflection, and tearDown turns test_env back off.
 */
package com.zeus.pay.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.impl.config.DebugConfig;
import com.zeus.core.internal.params.ParamsManager;
import com.zeus.core.internal.params.ParamsReader;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.pay.api.OnUseCdKeyListener;
import com.zeus.stub.ZeusServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CdKeyTest {

    /**
     * Expected when a key is rejected before any request; the length test shows this answer is
     * given synchronously and sends nothing.
     */
    private static final String FORMAT_ERROR = "1104:[use cd key failed] cd key format error";
    /**
     * Expected once the key has reached the stub server and the server does not hold it.
     */
    private static final String NOT_HELD = "1104:[use cd key failed] msg=cd key not exist";

    /**
     * Holds outcomes until takeResult removes them one at a time, so it is empty between checks
     * when each call reports once.
     */
    private final List<String> results = new ArrayList<>();
    private ZeusServerStub server;

    /**
     * Records success as "ok:" plus the data and failure as code, colon, message; an empty message
     * therefore gives "-1:".
     */
    private final OnUseCdKeyListener listener = new OnUseCdKeyListener() {
        @Override
        public void onSuccess(String data) {
            results.add("ok:" + data);
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    /**
     * Adapts the RequestCallback taken by ZeusPlatform and CdKeyManager.useCdKey onto listener, so
     * every path reports in one format.
     */
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(String data) {
            listener.onSuccess(data);
        }

        @Override
        public void onFailed(int code, String msg) {
            listener.onFailed(code, msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The SDK must be initialised before ParamsUtils can read server_host, and the stub
        // listens there so redemption requests reach it.
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
    }

    @After
    public void tearDown() throws Exception {
        // paramsReader is static, so a reader replaced in a test would outlive it unless reset
        // here.
        setTestEnv(false);
    }

    /** Replaces the settings with the asset's, test_env set as given. */
    private void setTestEnv(boolean testEnv) throws Exception {
        // Rereads the asset each time, so only test_env differs from the shipped settings,
        // whatever an earlier call changed.
        JSONObject params = JSON.parseObject(IoUtils.readString(RuntimeEnvironment.getApplication().getAssets().open("zeus_sdk_params.json")));
        params.put("test_env", String.valueOf(testEnv));
        // The field is private and static, hence setAccessible and null as the target object.
        Field field = ParamsManager.class.getDeclaredField("paramsReader");
        field.setAccessible(true);
        field.set(null, new ParamsReader(params));
    }

    /** Runs the main thread until one result has come (the server answers on another thread). */
    private String takeResult() throws InterruptedException {
        // A first idle catches results posted straight to the main thread without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 250 times at 20 ms, about 5 seconds, idling each round so callbacks posted
        // from the server thread run.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Zero entries means a timeout and two means a double report; the message shows what
        // arrived.
        assertEquals(results.toString(), 1, results.size());
        return results.remove(0);
    }

    /**
     * Idling lets the show run; the latest shadow dialog is then cast to CdKeyDialog.
     */
    private CdKeyDialog openDialog(Activity activity) {
        CdKeyManager.showDialog(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        CdKeyDialog dialog = (CdKeyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(CdKeyDialog dialog, String id) {
        // Looks the id up by name at run time, so no R class reference is needed.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName())).performClick();
    }

    /**
     * Commit must both report exactly one outcome and dismiss the dialog.
     */
    private String commit(CdKeyDialog dialog, String key) throws InterruptedException {
        dialog.input.setText(key);
        click(dialog, "zeus_dialog_cd_key_commit");
        String result = takeResult();
        assertFalse(dialog.isShowing());
        return result;
    }

    @Test
    public void dialogRedeemsHeldKeysAndReportsEveryOutcome() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CdKeyDialog dialog = openDialog(activity);
        // An empty commit only toasts: the dialog stays open and the listener gets nothing.
        click(dialog, "zeus_dialog_cd_key_commit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        // The stub holds GIFT5 with data gem_pack_small; NOKEY has a valid length of five but is
        // not held.
        assertEquals("ok:gem_pack_small", commit(dialog, "GIFT5"));
        assertEquals(NOT_HELD, commit(openDialog(activity), "NOKEY"));

        dialog = openDialog(activity);
        // Closing reports cancellation code 1102 at once, since no takeResult is needed to see it.
        click(dialog, "zeus_dialog_cd_key_close");
        assertFalse(dialog.isShowing());
        assertEquals("[1102:取消兑换]", results.toString());
    }

    @Test
    public void platformRedeemsWithoutDialogAndTestCommandsWorkOnlyInTestEnv() throws Exception {
        ZeusPlatform.getInstance().useCdKey("ZEUSGIFT2024", callback);
        assertEquals("ok:gem_pack_large", takeResult());
        // With test_env off, open_all is an ordinary eight-character key, so it fails format and
        // flips no debug switch.
        ZeusPlatform.getInstance().useCdKey("open_all", callback);
        assertEquals(FORMAT_ERROR, takeResult());
        assertFalse(DebugConfig.isUserIdBlock());

        setTestEnv(true);
        // The request count is taken now to prove the later test commands never reach the server.
        int requests = server.requests("/zeus/cdkey/use").size();
        // In the test env, commands answer -1 with an empty message, and user_id shows nothing
        // until open_all has run.
        ZeusPlatform.getInstance().useCdKey("user_id", callback);
        assertEquals("-1:", takeResult());
        assertNull("no user id toast before open_all", ShadowToast.getLatestToast());

        ZeusPlatform.getInstance().useCdKey("open_all", callback);
        assertEquals("-1:", takeResult());
        assertEquals("打开所有开关", ShadowToast.getTextOfLatestToast());
        assertTrue(DebugConfig.isUserIdBlock());

        ZeusPlatform.getInstance().useCdKey("user_id", callback);
        assertEquals("-1:", takeResult());
        assertEquals(String.valueOf(ZeusSDK.getInstance().getUserId()), ShadowToast.getTextOfLatestToast());

        // The Test_area_ prefix followed by a code sets the SDK's city code and toasts the change.
        ZeusPlatform.getInstance().useCdKey("Test_area_4403", callback);
        assertEquals("-1:", takeResult());
        assertEquals("修改成功：4403", ShadowToast.getTextOfLatestToast());
        assertEquals("4403", ZeusSDK.getInstance().getCityCode());
        assertEquals(requests, server.requests("/zeus/cdkey/use").size());
    }

    @Test
    public void keysOfFiveOrAtLeastTwelveCharactersGoToTheServerOthersFailLocally() throws Exception {
        // Lengths 0, 4, 5, 6, 11 and 12: only lengths 5 and 12 reach the server.
        String[] keys = {"", "ABCD", "ABCDE", "ABCDEF", "ABCDEFGHIJK", "ABCDEFGHIJKL"};
        String[] expected = {FORMAT_ERROR, FORMAT_ERROR, NOT_HELD, FORMAT_ERROR, FORMAT_ERROR, NOT_HELD};
        for (int i = 0; i < keys.length; i++) {
            int requests = server.requests("/zeus/cdkey/use").size();
            CdKeyManager.useCdKey(keys[i], null, callback);
            // Comparing by reference works because expected holds the same constant objects.
            if (expected[i] == FORMAT_ERROR) {
                // Format errors must already be recorded before takeResult idles, proving the
                // check is synchronous.
                assertEquals("answered at once: " + keys[i], 1, results.size());
            }
            assertEquals(keys[i], expected[i], takeResult());
            // The request count grows by exactly one for keys sent, and not at all for keys
            // rejected locally.
            assertEquals(keys[i], expected[i] == NOT_HELD ? requests + 1 : requests, server.requests("/zeus/cdkey/use").size());
        }
    }

    @Test
    public void chineseInputFilterDropsOnlyEditsMadeOfIdeographs() {
        // Under the InputFilter contract, returning "" drops the edit and returning null keeps the
        // source unchanged.
        ChineseInputFilter filter = new ChineseInputFilter(null);
        for (String rejected : new String[]{"兑换码", "\u3400", "\u4dbf", "\uf900\ufaff", ""}) {
            assertEquals(rejected, "", filter.filter(rejected, 0, rejected.length(), null, 0, 0));
        }
        // Text mixing ideographs with other characters, kana and spaces is kept whole, not
        // trimmed.
        for (String kept : new String[]{"GIFT5", "兑换A", "1兑", "あ", " "}) {
            assertNull(kept, filter.filter(kept, 0, kept.length(), null, 0, 0));
        }
    }
}
