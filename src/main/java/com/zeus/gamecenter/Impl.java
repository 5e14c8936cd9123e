/*
 * Plugin hook whose init prepares image loading and analytics for the game center. The
 * auth-success and destroy callbacks do nothing.
 */
package com.zeus.gamecenter;

import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.zeus.core.api.plugin.AuthCallback;
import com.zeus.core.api.plugin.IPlugin;
import com.zeus.gamecenter.analytics.AdEventAnalytics;

public class Impl implements IPlugin, AuthCallback {
    private static final String TAG = "com.zeus.gamecenter.Impl";
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
        // Gives Glide an app-defined view id under which to store its request on each target view.
        // This leaves the plain view tag free for other code.
        ViewTarget.setTagId(context.getResources().getIdentifier("tag_glide","id",context.getPackageName()));
        AdEventAnalytics.init(context);
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void destroy() {
    }
}
