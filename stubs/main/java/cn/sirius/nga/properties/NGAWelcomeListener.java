package cn.sirius.nga.properties;

/**
 * Stand-in for the UC (NGA) ad SDK: the splash ad's listener.
 */
public interface NGAWelcomeListener extends NGAdListener {

    void onTimeTickAd(long millisUntilFinished);
}
