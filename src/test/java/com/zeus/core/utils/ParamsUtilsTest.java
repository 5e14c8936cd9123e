/*
 * Checks that ParamsUtils answers with defaults once ZeusSDK is initialised with the test
 * application. A missing key gives null, false or zero. getLong on game_name, a key whose value is
 * of another type, gives 0.
 */
package com.zeus.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zeus.core.ZeusSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamsUtilsTest {

    @Test
    public void missingKeysAndValuesOfAnotherTypeGiveDefaults() {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());

        assertFalse(ParamsUtils.contains("no_such_key"));
        assertNull(ParamsUtils.getString("no_such_key"));
        assertFalse(ParamsUtils.getBoolean("no_such_key"));
        assertEquals(0, ParamsUtils.getInt("no_such_key"));
        // game_name is present, so the 0 here comes from the type mismatch and not from a missing
        // key.
        assertEquals(0L, ParamsUtils.getLong("game_name"));
        assertEquals(0d, ParamsUtils.getDouble("no_such_key"), 0d);
    }
}
