package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the UC (NGA) ad SDK: what one ad request asks for (app, position, where it shows)
 * and whom it answers.
 */
public abstract class NGAProperties {

    final Activity activity;
    final String appId;
    final String posId;
    final ViewGroup container;
    NGAdListener listener;

    NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
    }

    public String getAppId() {
        return appId;
    }

    public NGAdListener getListener() {
        return listener;
    }

    public NGAdController newController() {
        return new NGAdController(this);
    }
}
