package cn.sirius.nga.properties;

/**
 * Stand-in for the UC (NGA) ad SDK: the reward video's listener.
 */
public interface NGAVideoListener extends NGAdListener {

    void onCompletedAd();
}
