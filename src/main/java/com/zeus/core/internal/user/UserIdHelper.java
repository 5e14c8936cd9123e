package com.zeus.core.internal.user;

import android.content.Context;

import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;

/**
 * The player's ids: the game's (made on this install) and the channel's.
 */
public final class UserIdHelper {

    private static final String CACHE_CHANNEL_USER_ID = "core_channel_user_id";

    /**
     * The context is unused; the id comes from the SDK.
     */
    public static long getCpUserId(Context context) {
        return ZeusSDK.getInstance().getUserId();
    }

    /**
     * The id the channel gave the player, kept in the cache; null while it has given none.
     */
    public static String getChannelUserId(Context context) {
        return ZeusCache.getInstance().getString(CACHE_CHANNEL_USER_ID);
    }

    /**
     * Keeps the id the channel's sign-in gave the player.
     */
    public static void saveChannelUserId(String channelUserId) {
        // Overwrites any earlier id, and later reads return this one.
        ZeusCache.getInstance().saveString(CACHE_CHANNEL_USER_ID, channelUserId);
    }
}
