/*
 * Shows one native ad from the ad SDK as a floating panel over the activity's content. Initadmob
 * stores the activity and, on the UI thread, calls show_Nativead. When the SDK reports the ad
 * shown, onAdShow inflates app_out_ad_content, fills in the title and the icon (the icon through
 * Glide), and wraps the layout in a new FrameLayout. For styles 3, 4, 8 and 9 it then adds that
 * wrapper with margins from getNativeAd_layoutParams. disshow_Nativead empties the latest wrapper.
 * All state is static, and mactivity must be set by Initadmob before any other method runs.
 */
package com.fennotor.admob_ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alphab.R;
import com.bumptech.glide.Glide;
import com.fennotor.FennoTorSdk;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.module.NativeAdData;

public class Admanager {

    /**
     * Set only by Initadmob; dp2px, px2dp, the layout helper and show_Nativead dereference it, so
     * calling them first throws a NullPointerException.
     */
    public static Activity mactivity;
    public static Context mcontext;
    private static FrameLayout.LayoutParams nativead_layoutparams;
    /**
     * Outer wrapper that is added to the activity's content; GAME_OUT_LAOUT is the inflated ad
     * layout inside it.
     */
    private static FrameLayout GAME_OUT_LAOUT1;

    public static FrameLayout GAME_OUT_LAOUT;
    public static boolean IsOutLaout = false;

    /**
     * 传递过来的context必须是activity
     */
    public static void Initadmob(Context context) {
        mcontext = context;
        mactivity = (Activity) mcontext;

        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show_Nativead(1, "1");
            }
        });

    }

    public static void disshow_Nativead() {

        if (GAME_OUT_LAOUT1 != null) {
            // The wrapper stays attached but empty; the next onAdShow detaches it before building
            // a new one.
            GAME_OUT_LAOUT1.removeAllViews();
            IsOutLaout = false;
        }

    }

    public static int dp2px(float dpValue) {
        final float scale =  mactivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public static int px2dp(float pxValue) {
        final float scale =  mactivity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * w and right are in a 720-unit-wide design space scaled to the screen width, while h and
     * bottom are in dp.
     */
    private static FrameLayout.LayoutParams getNativeAd_layoutParams(int w, int h, int bottom, int right) {
        DisplayMetrics metrics = mactivity.getResources().getDisplayMetrics();
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels + ScreenUtil.getNavigationBarHeight(mcontext);

        float scale = screenW / 720.0f;

        nativead_layoutparams = new FrameLayout.LayoutParams((int) (w * scale), dp2px(h));//此处为自己布局的宽和高
        // Puts the panel's bottom edge bottom dp above screenH; e.g. screenH 2340 at density 3, h
        // 110 and bottom 12 give 2340 - 330 - 36 = 1974.
        nativead_layoutparams.topMargin = screenH - dp2px(h) - dp2px(bottom);

        if (right <= 320) {
            // With screenW 1080 (scale 1.5) and right 30, leftMargin is 540 - 495 = 45, and a
            // 660-unit width (990 px) ends at 1035, leaving 45 px on each side.
            nativead_layoutparams.leftMargin = (int) (screenW / 2 - (360 - right) * scale);
        } else if (right > 320) {
            nativead_layoutparams.leftMargin = (int) (screenW / 2 + (right - 360) * scale);
        }

        return nativead_layoutparams;
    }

    private static void populateAppInstallAdView(int nativestyle) {
    }


    public static void show_Nativead(final int nativestyle, final String event) {
        AresAdSdk.getInstance().showNativeAd(mactivity, "main", new INativeAdListener() {
            @Override
            public void onAdShow(NativeAdData data) {

                // An earlier shown container is taken off the screen before it is replaced.
                if (GAME_OUT_LAOUT1 != null && GAME_OUT_LAOUT1.getParent() != null) {
                    ((ViewGroup) GAME_OUT_LAOUT1.getParent()).removeView(GAME_OUT_LAOUT1);
                }
                GAME_OUT_LAOUT1 = new FrameLayout(mactivity);
                // With a null parent the root's XML layout attributes are dropped, so addView
                // below gives it FrameLayout's default params and it fills the wrapper.
                GAME_OUT_LAOUT = (FrameLayout) mactivity.getLayoutInflater().inflate(R.layout.app_out_ad_content, null);

                TextView tvTitle = GAME_OUT_LAOUT.findViewById(R.id.native_ad_content);
                tvTitle.setText(data.getAdTitle());

                ImageView ivIcon = GAME_OUT_LAOUT.findViewById(R.id.native_ad_icon);
                Glide.with(mactivity).load(data.getAdIconUrl()).into(ivIcon);

                View viewR = GAME_OUT_LAOUT.findViewById(R.id.native_ad_btn);
                viewR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                GAME_OUT_LAOUT1.addView(GAME_OUT_LAOUT);

                // Styles 3, 4 and 8 share a 660-unit by 110 dp panel 12 dp above the bottom; style
                // 9 is 600 units by 95 dp on the bottom edge. Both are centred horizontally.
                if (nativestyle == 3 || nativestyle == 4 || nativestyle == 8) {
                    mactivity.addContentView(GAME_OUT_LAOUT1, getNativeAd_layoutParams(660, 110, 12, 30));
                } else if (nativestyle == 9) {
                    mactivity.addContentView(GAME_OUT_LAOUT1, getNativeAd_layoutParams(600, 95, 0, 60));
                }
                IsOutLaout = true;
                FennoTorSdk.isOpenNativeAd = true;
            }

            @Override
            public void onAdError(int code, String msg) {

            }
        });

        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

}
