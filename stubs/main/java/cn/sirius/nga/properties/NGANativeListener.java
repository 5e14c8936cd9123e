package cn.sirius.nga.properties;

import java.util.Map;

/**
 * Stand-in for the UC (NGA) ad SDK: the native ad's listener.
 */
public interface NGANativeListener extends NGAdListener {

    void onAdStatusChanged(NGANativeAdData data, int status, Map<String, String> extra);
}
