package com.zeus.user.api;

/**
 * The answer of a channel's sign-in.
 */
public interface OnChannelLoginListener {

    /**
     * channelUserId is the id the channel gives the signed-in player.
     */
    void onLoginSuccess(String channelUserId);

    void onLoginFailed(int code, String msg);
}
