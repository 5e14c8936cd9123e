/*
 * Checks that OaidManager neither reads nor stores an identifier while disabled. Once it is
 * enabled, the MAS then OAID initialisation must leave a non-null identifier equal to the "oaid"
 * value in the named private preferences file.
 */
package com.zeus.core.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @Test
    public void enabledChainStoresTheDeviceOaidAndDisabledAsksNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // The static field is cleared first, so a value left by an earlier test cannot pass the
        // null check.
        OaidManager.oaid = null;
        OaidManager.setEnabled(false);
        OaidManager.initMasSdk(context);
        OaidManager.initOaidSdk(context);
        assertNull(OaidManager.getOaid());

        OaidManager.setEnabled(true);
        OaidManager.initMasSdk(context);
        OaidManager.initOaidSdk(context);
        String oaid = OaidManager.getOaid();
        assertNotNull(oaid);
        assertEquals(oaid, context.getSharedPreferences("mdid_stand_in", Context.MODE_PRIVATE).getString("oaid", null));
    }
}
