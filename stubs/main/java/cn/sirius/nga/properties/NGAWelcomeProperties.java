package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the UC (NGA) ad SDK: a splash request; the SDK shows it in the container as soon
 * as it is ready.
 */
public class NGAWelcomeProperties extends NGAProperties {

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }
}
