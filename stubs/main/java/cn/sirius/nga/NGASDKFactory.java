package cn.sirius.nga;

/**
 * Stand-in for the UC (NGA) ad SDK's entry: the one SDK instance.
 */
public class NGASDKFactory {

    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
