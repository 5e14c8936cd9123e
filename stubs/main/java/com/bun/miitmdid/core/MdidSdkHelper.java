/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves.
 * The device's OAID is an id made once per install and kept in the app's preferences; it is
 * handed to the listener as the real SDK does, and InitSdk returns 0 (no error).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // isLogOn is ignored; the id is random, not the device's OAID.
        SharedPreferences preferences = context.getSharedPreferences("mdid_stand_in", Context.MODE_PRIVATE);
        String stored = preferences.getString("oaid", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            preferences.edit().putString("oaid", stored).apply();
        }
        final String oaid = stored;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
