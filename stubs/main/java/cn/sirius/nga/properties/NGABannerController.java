package cn.sirius.nga.properties;

/**
 * Stand-in for the UC (NGA) ad SDK: a loaded banner.
 */
public class NGABannerController extends NGAdController {

    NGABannerController(NGAProperties properties) {
        super(properties);
    }
}
