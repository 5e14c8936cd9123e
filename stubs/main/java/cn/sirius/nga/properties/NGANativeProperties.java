package cn.sirius.nga.properties;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the UC (NGA) ad SDK: a native ad request ("appId", "posId" in the map); the host
 * renders the ad data itself.
 */
public class NGANativeProperties extends NGAProperties {

    public NGANativeProperties(Activity activity, Map<String, Object> params) {
        super(activity, (String) params.get("appId"), (String) params.get("posId"), null);
    }

    public void setListener(NGANativeListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdController newController() {
        return new NGANativeController(this);
    }
}
