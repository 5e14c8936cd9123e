package cn.sirius.nga.properties;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sirius.nga.NGASDK;

/**
 * Stand-in for the UC (NGA) ad SDK: a loaded ad. Shown in the request's container when it has one.
 * click() and close() are the player's actions.
 */
public class NGAdController {

    final NGAProperties properties;
    private View mAdView;
    private boolean mShowing;

    NGAdController(NGAProperties properties) {
        this.properties = properties;
    }

    public void showAd() {
        mShowing = true;
        NGASDK.setShowing(this);
        if (properties.container != null) {
            // Where the UC SDK would render the ad it fetched, this stub only adds a text label
            // reading "AD" and the position id.
            TextView adView = new TextView(properties.activity);
            adView.setText("AD " + properties.posId);
            mAdView = adView;
            properties.container.addView(adView);
        }
        properties.listener.onShowAd();
    }

    public void closeAd() {
        mShowing = false;
        if (NGASDK.showing() == this) {
            NGASDK.setShowing(null);
        }
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        mAdView = null;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void click() {
        properties.listener.onClickAd();
    }

    public void close() {
        closeAd();
        properties.listener.onCloseAd();
    }
}
