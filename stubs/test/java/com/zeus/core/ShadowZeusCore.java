/*
 * Stand-in for the native library behind com.zeus.core.ZeusCore (the SDK's secret keys and
 * encryption), which cannot run on this host: a Robolectric shadow. Each key type has its own
 * stand-in key; encryptionData really encrypts (AES with that key, Base64 text). The platform's
 * init check (init) always refuses.
 */
package com.zeus.core;

import android.content.Context;
import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(ZeusCore.class)
public class ShadowZeusCore {

    @Implementation
    protected static boolean init(Context context) {
        return false;
    }

    @Implementation
    protected static String getSecretKey(int keyType) {
        return String.format("zeus-stub-key-%02d", keyType);
    }

    @Implementation
    protected static String encryptionData(String plainText, int dataType, boolean useNoPaddingAlgorithm) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getSecretKey(dataType).getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
