package cn.sirius.nga.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UC (NGA) ad SDK: a loaded native ad, one ad data the host renders.
 */
public class NGANativeController extends NGAdController {

    private final List<NGANativeAdData> mAdList = new ArrayList<>();

    NGANativeController(NGAProperties properties) {
        super(properties);
        mAdList.add(new NGANativeAdData(this, properties.posId));
    }

    public List<NGANativeAdData> getAdList() {
        return mAdList;
    }
}
