/*
 * Initialises the SDK and checks the flags it reads from the settings. It then starts the server
 * stub and checks that uploadInfo sends its argument as a POST body to the info upload path.
 */
package com.zeus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.core.utils.ParamsUtils;
import com.zeus.stub.ZeusServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusCoreTest {

    @Test
    public void settingsInitStateAndInfoUpload() throws Exception {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(ZeusCore.isZeusInit());
        // isZeusInit and isInit are separate flags: after this init the first is true and the
        // second false.
        assertFalse(ZeusCore.isInit());
        assertTrue(ZeusCore.isOfflineGame());
        assertEquals("alphab", ZeusCore.getGameName());
        assertFalse(ZeusCore.isNeedPackage());

        ZeusServerStub server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
        ZeusCore.uploadInfo("device=test");
        List<ZeusServerStub.Request> received = server.requests("/zeus/info/upload");
        // The upload is asynchronous, so the test polls up to 100 × 50 ms = 5 s for the request to
        // arrive.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(50);
            received = server.requests("/zeus/info/upload");
        }
        assertEquals(1, received.size());
        assertEquals("POST", received.get(0).method);
        // The string passed to uploadInfo is sent unchanged as the request body.
        assertEquals("device=test", received.get(0).body);
    }
}
