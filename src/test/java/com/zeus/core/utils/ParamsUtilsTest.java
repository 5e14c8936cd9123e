package com.zeus.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zeus.core.ZeusSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamsUtilsTest {

    @Test
    public void readsTheSettingsAssetAndMissingKeysGiveDefaults() {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("alphab", ParamsUtils.getString("game_name"));
        assertTrue(ParamsUtils.getBoolean("offline_game"));
        assertTrue(ParamsUtils.contains("server_host"));
        assertEquals(18765, java.net.URI.create(ParamsUtils.getString("server_host")).getPort());

        assertFalse(ParamsUtils.contains("no_such_key"));
        assertNull(ParamsUtils.getString("no_such_key"));
        assertFalse(ParamsUtils.getBoolean("no_such_key"));
        assertEquals(0, ParamsUtils.getInt("no_such_key"));
        assertEquals(0L, ParamsUtils.getLong("game_name"));
        assertEquals(0d, ParamsUtils.getDouble("no_such_key"), 0d);
    }
}
