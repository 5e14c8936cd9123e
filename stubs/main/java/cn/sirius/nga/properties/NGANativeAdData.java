package cn.sirius.nga.properties;

import android.view.View;

import com.zeus.core.utils.ParamsUtils;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the UC (NGA) ad SDK: a native ad's content. The host reports its exposure and the
 * player's click on the view it rendered.
 */
public class NGANativeAdData {

    private final NGANativeController mController;
    private final String mUrl;
    private final String mPosId;

    NGANativeAdData(NGANativeController controller, String posId) {
        mController = controller;
        mPosId = posId;
        mUrl = ParamsUtils.getString("server_host") + "/nga/" + posId + "/";
    }

    public String getTitle() {
        return "UC ad " + mPosId;
    }

    public String getDesc() {
        return "An ad for position " + mPosId;
    }

    public String getIconUrl() {
        return mUrl + "icon.png";
    }

    public String getAdLogo() {
        return mUrl + "logo.png";
    }

    public List<String> getImgList() {
        return Collections.singletonList(mUrl + "img.png");
    }

    public String getButtonText() {
        return null;
    }

    public void exposure(View view) {
        mController.showAd();
    }

    public void onClick(View view) {
        mController.click();
    }
}
