/*
 * Shows a list of apps as full-size banner images in a RecyclerView and turns a tap on a banner
 * into opening the installed app or getting it installed. onBindViewHolder loads each app's
 * landscape image with Glide into an ImageView built in code. NormalHolder handles the tap: it
 * logs a gamecenter_click event, then picks a market jump, a direct download or an app-store
 * launch. For downloads the holder hands a DownloadBannerApkListenter to AppUtils.startDownload,
 * and that listener logs the start and the completion. Holders and listeners all read the
 * adapter's shared app list and Activity.
 */
package com.zeus.gamecenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.downloader.ApkDownloadInfo;
import com.zeus.core.api.downloader.OnDownloadListener;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.activity.GameServicePortraitActivity;
import com.zeus.gamecenter.analytics.AdEventAnalytics;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.utils.AppUtils;
import com.zeus.gamecenter.utils.JumpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalRecyclerAdapter extends RecyclerView.Adapter<NormalRecyclerAdapter.NormalHolder> {

    /**
     * Fully qualified class name, used as the log tag by the holder and the listener alike.
     */
    private static final String TAG = NormalRecyclerAdapter.class.getName();
    /**
     * Stored by reference, not copied, so binds and taps read whatever the caller's list holds at
     * that moment; a null list yields zero items.
     */
    private List<AppFinalInfo> mAppList;
    private Activity context;

    public NormalRecyclerAdapter(Activity context, List<AppFinalInfo> data) {
        this.context = context;
        this.mAppList = data;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; each item is a bare ImageView whose sizing and click handling are
        // set in the NormalHolder constructor.
        return new NormalHolder(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        // Guards the modulo below against a null list and a zero divisor.
        if (mAppList == null || mAppList.isEmpty()) {
            return;
        }
        // Since getItemCount returns the list size, position is always below it and the remainder
        // equals position; with 3 apps, position 2 gives index 2.
        int realPosition = position % mAppList.size();
        AppFinalInfo appInfo = mAppList.get(realPosition);
        String imgUrl = appInfo.getLandscapePath();
        ImageView bannerItem = (ImageView) holder.itemView;
        // Glide ties the request to the Activity's lifecycle and replaces any earlier load still
        // pending on this recycled view.
        Glide.with(context).load(imgUrl).into(bannerItem);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mAppList != null ? mAppList.size() : 0;
    }

    class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The same object as itemView, kept typed so no cast is needed later.
         */
        ImageView bannerItem;
        /**
         * Download callback for the app this holder last handled.
         */
        DownloadBannerApkListenter mDownloadBannerApkListenter;

        NormalHolder(View itemView) {
            super(itemView);
            bannerItem = (ImageView) itemView;
            // MATCH_PARENT in both directions makes each banner fill the RecyclerView, and FIT_XY
            // stretches the image to that size whatever its aspect ratio.
            ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            bannerItem.setLayoutParams(lp);
            bannerItem.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position as laid out at tap time, reduced with the same modulo as
            // onBindViewHolder so the tap resolves to the app whose image was bound.
            int pos = getLayoutPosition() % mAppList.size();
            AppFinalInfo appInfo = mAppList.get(pos);
            // The listener is created on this holder's first tap and reused on later taps of the
            // same app.
            if (mDownloadBannerApkListenter == null || mDownloadBannerApkListenter.mAppFinalInfo != appInfo) {
                // The check compares references, so an equal but distinct AppFinalInfo object also
                // gets a fresh listener.
                mDownloadBannerApkListenter = new DownloadBannerApkListenter(appInfo);
            }
            String appPkg = appInfo.getPackageName();
            String installPackageName = AppUtils.getInstalledPackageName(context, appPkg);
            // A non-empty result from AppUtils.getInstalledPackageName is the only sign of
            // installation, and that returned name, not appPkg, is what gets launched.
            boolean isInstalled = !TextUtils.isEmpty(installPackageName);

            // The click is logged before any branching, so every tap is counted; the activity
            // value is always the portrait activity's simple name.
            Map<String, String> params = new HashMap<>();
            params.put("click_location", "banner");
            params.put("recommend_appkey", appInfo.getAppKey());
            params.put("isInstalled", "" + isInstalled);
            params.put("activity", GameServicePortraitActivity.class.getSimpleName());
            GameServiceLogEvent.LogEvent("gamecenter_click", params);
            LogUtils.d(TAG, "event_name = gamecenter_click\n"
                    + "click_location = banner\n"
                    + "recommend_appkey = " + appInfo.getAppKey() + "\n"
                    + "activity = " + GameServicePortraitActivity.class.getSimpleName() + "\n"
                    + "isInstalled = " + isInstalled);
            if (!isInstalled) {//未安装,则跳转市场或进行下载
                //插入一条点击事件
                AdEventAnalytics.insertAdEvent(AdEventAnalytics.createModel(appInfo, true));

                //激活地址不为空,则跳转应用市场
                String activeUrl = appInfo.getActiveAddr();
                // The sources are tried in order and the first usable one wins: a non-empty active
                // address opens the market page, otherwise a non-empty download address starts a
                // download, otherwise the app store is asked by name and package.
                if (!TextUtils.isEmpty(activeUrl)) {
                    Log.d(TAG, "active_url = " + activeUrl);
                    JumpUtils.launchHuaweiAppMarket(context, appInfo);
                    return;
                }

                String downloadUrl = appInfo.getAddr();
                if (!TextUtils.isEmpty(downloadUrl)) {
                    LogUtils.d(TAG, "downloadUrl = " + downloadUrl);
                    AppUtils.startDownload(context, appInfo, mDownloadBannerApkListenter);
                    return;
                }

                ZeusSDK.getInstance().launchAppStore(appInfo.getAppName(), appPkg);
            } else {
                AppUtils.launchApp(context, installPackageName);
            }
            // Reached only after the app-store fallback or a launch, because the market and
            // download branches return early.
            LogUtils.d(TAG, "AppName = " + appInfo.getAppName() + "PackageName = " + appPkg);
        }
    }

    /**
     * Carries the AppFinalInfo it was made for, so download events are tagged with that app's key.
     */
    class DownloadBannerApkListenter implements OnDownloadListener {
        private AppFinalInfo mAppFinalInfo;

        public DownloadBannerApkListenter(AppFinalInfo appFinalInfo) {
            this.mAppFinalInfo = appFinalInfo;
        }

        /**
         * Errors produce no log event, and neither do progress, pause or failure below.
         */
        @Override
        public void onError(ApkDownloadInfo downloadInfo, int flag, Throwable e) {
        }

        @Override
        public void onStart(ApkDownloadInfo downloadInfo, int flag) {
            // Logs download_start with the banner location and the app key captured at
            // construction.
            Map<String, String> params = new HashMap<>();
            params.put("click_location", "banner");
            params.put("recommend_appkey", mAppFinalInfo.getAppKey());
            GameServiceLogEvent.LogEvent("download_start", params);
            LogUtils.d(TAG, "event_name = download_start\n"
                    + "click_location = banner\n"
                    + "recommend_appkey = " + mAppFinalInfo.getAppKey());

        }

        @Override
        public void onProgress(ApkDownloadInfo downloadInfo, int flag, int size, int progress) {

        }

        @Override
        public void onComplete(ApkDownloadInfo downloadInfo, int flag) {
            // Same two parameters as onStart, under the download_complete event name.
            Map<String, String> params = new HashMap<>();
            params.put("click_location", "banner");
            params.put("recommend_appkey", mAppFinalInfo.getAppKey());
            GameServiceLogEvent.LogEvent("download_complete", params);
            LogUtils.d(TAG, "event_name = download_complete\n"
                    + "click_location = banner\n"
                    + "recommend_appkey = " + mAppFinalInfo.getAppKey());

        }

        @Override
        public void onPause(ApkDownloadInfo downloadInfo, int flag, int size, int progress) {

        }

        @Override
        public void onFailed(ApkDownloadInfo downloadInfo, String errorMsg) {

        }
    }
}
