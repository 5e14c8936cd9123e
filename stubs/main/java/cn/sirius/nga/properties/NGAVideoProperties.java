package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * Stand-in for the UC (NGA) ad SDK: a reward video request.
 */
public class NGAVideoProperties extends NGAProperties {

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId, null);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdController newController() {
        return new NGAVideoController(this);
    }
}
