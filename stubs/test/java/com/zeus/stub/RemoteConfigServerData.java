/*
 * Stand-in for the SDK server's two remote-config endpoints (served by ZeusServerStub): answers
 * with the data file beside it, encrypted as the server does (ZeusCore.encryptionData, key type A;
 * under Robolectric that is the ZeusCore shadow). A test may take the endpoints down.
 */
package com.zeus.stub;

import com.zeus.core.KeyType;
import com.zeus.core.ZeusCore;

import java.io.InputStream;
import java.util.Scanner;

public final class RemoteConfigServerData {

    private static volatile boolean down;

    /** While down, the endpoints answer 404. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    static String answer(String file) {
        if (down) {
            return null;
        }
        InputStream in = RemoteConfigServerData.class.getClassLoader().getResourceAsStream(file);
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String json = scanner.next();
        scanner.close();
        return ZeusCore.encryptionData(json, KeyType.TYPE_A.getValue(), false);
    }
}
