package com.zeus.core.api.base;

/**
 * Told when the player comes back with what was asked for.
 */
public interface OnRewardCallback {

    /**
     * The package whose page was opened; gotoMarket gives the game's own.
     */
    void onReward(String packageName);
}
