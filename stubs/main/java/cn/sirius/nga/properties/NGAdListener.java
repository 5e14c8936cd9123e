package cn.sirius.nga.properties;

/**
 * Stand-in for the UC (NGA) ad SDK: the callbacks every ad type's listener has.
 */
public interface NGAdListener {

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);
}
