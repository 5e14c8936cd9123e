package cn.sirius.nga.properties;

/**
 * Stand-in for the UC (NGA) ad SDK: the banner ad's listener.
 */
public interface NGABannerListener extends NGAdListener {
}
