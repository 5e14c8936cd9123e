package com.zeus.sdk.ad.base;

/**
 * Told of every ad event, with the event type (the game's placement) it was shown for.
 */
public interface IAdCallbackListener {

    /**
     * eventType is the string the show call was given.
     */
    void onAdCallback(AdType adType, AdCallbackType callbackType, String eventType);
}
