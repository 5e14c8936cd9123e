/*
 * Stand-in for the native library behind com.zeus.core.ZeusCore (the SDK's secret keys and
 * encryption), which cannot run on this host: a Robolectric shadow. Each key type has its own
 * stand-in key; encryptionData really encrypts (AES with that key, Base64 text).
 */
package com.zeus.core;

import android.content.Context;
import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(ZeusCore.class)
public class ShadowZeusCore {

    @Implementation
    protected static boolean init(Context context) {
        return context != null;
    }

    @Implementation
    protected static void safety(int what) {
    }

    @Implementation
    protected static String getSecretKey(int keyType) {
        return String.format("zeus-stub-key-%02d", keyType);
    }

    @Implementation
    protected static String encryptionData(String plainText, int dataType, boolean useNoPaddingAlgorithm) {
        try {
            byte[] data = plainText.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance(useNoPaddingAlgorithm ? "AES/ECB/NoPadding" : "AES/ECB/PKCS5Padding");
            if (useNoPaddingAlgorithm) {
                data = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
            }
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getSecretKey(dataType).getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
