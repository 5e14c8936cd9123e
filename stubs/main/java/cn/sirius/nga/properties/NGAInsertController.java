package cn.sirius.nga.properties;

/**
 * Stand-in for the UC (NGA) ad SDK: a loaded interstitial.
 */
public class NGAInsertController extends NGAdController {

    NGAInsertController(NGAProperties properties) {
        super(properties);
    }

    public void cancelAd() {
        closeAd();
    }
}
