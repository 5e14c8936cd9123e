/*
 * Displays apps as banner images in a RecyclerView, inflating each item from a layout found by
 * name at runtime, and turns a tap into launching the installed app or getting it installed.
 * onBindViewHolder loads an app's landscape image into the item's ImageView with Glide. The click
 * handler in MzViewHolder logs a gamecenter_click event, then opens the market, starts a download,
 * or falls back to an app-store launch. Downloads report through a DownloadBannerApkListenter that
 * logs start and completion events. Holders and listeners share the adapter's Activity and app
 * list.
 */
package com.zeus.gamecenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.downloader.ApkDownloadInfo;
import com.zeus.core.api.downloader.OnDownloadListener;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.activity.GameServiceLandscapeActivity;
import com.zeus.gamecenter.analytics.AdEventAnalytics;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.utils.AppUtils;
import com.zeus.gamecenter.utils.JumpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {
    private static final String TAG = WebBannerAdapter.class.getName();
    /**
     * Supplies the package and resources for the name-based lookups and is the context for Glide,
     * jumps, launches and downloads.
     */
    private Activity context;
    /**
     * Held by reference; a null or empty list makes the adapter show nothing.
     */
    private List<AppFinalInfo> mAppList;

    public WebBannerAdapter(Activity activity, List<AppFinalInfo> list) {
        context = activity;
        mAppList = list;
    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getIdentifier finds the layout by name in the Activity's package and returns 0 if no
        // such resource exists, so inflation then fails; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(context.getResources().getIdentifier("gamecenter_banner_item_image", "layout", context.getPackageName()), parent, false);
        return new MzViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder, int position) {
        // Returns early so the modulo below never divides by zero.
        if (mAppList == null || mAppList.isEmpty()) {
            return;
        }
        // The index equals position here because item count and list size match; with 4 apps,
        // position 3 maps to 3.
        int realPosition = position % mAppList.size();
        AppFinalInfo item = mAppList.get(realPosition);
        String imgUrl = item.getLandscapePath();
        // Glide's fitCenter scales the loaded bitmap to fit inside the view while keeping its
        // aspect ratio, and MATRIX then draws it as delivered without a second scaling by the
        // view.
        holder.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Glide.with(context)
                .load(imgUrl)
                .fitCenter()
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mAppList != null ? mAppList.size() : 0;
    }

    class MzViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        /**
         * Reused across taps while the tapped AppFinalInfo is the same object.
         */
        DownloadBannerApkListenter mDownloadBannerApkListenter;

        MzViewHolder(View itemView) {
            super(itemView);
            // The id is also looked up by name, so the click listener sits on the image inside the
            // inflated layout rather than on the whole item.
            imageView = itemView.findViewById(context.getResources().getIdentifier("gamecenter_banner_image", "id", context.getPackageName()));
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out; the modulo mirrors
            // onBindViewHolder so the tap maps to the app shown.
            int pos = getLayoutPosition() % mAppList.size();
            AppFinalInfo appInfo = mAppList.get(pos);
            // Built on this holder's first tap, then reused for any later download of the same app
            // from this holder.
            if (mDownloadBannerApkListenter == null || mDownloadBannerApkListenter.mAppFinalInfo != appInfo) {
                // Reuse is decided by reference comparison, so a distinct object describing the
                // same app gets a new listener.
                mDownloadBannerApkListenter = new DownloadBannerApkListenter(appInfo);
            }
            String appPkg = appInfo.getPackageName();
            String installPackageName = AppUtils.getInstalledPackageName(context, appPkg);
            // Installation is judged by a non-empty name from AppUtils.getInstalledPackageName,
            // and that name is what the else branch launches.
            boolean isInstalled = !TextUtils.isEmpty(installPackageName);
            Map<String, String> params = new HashMap<>();
            params.put("click_location", "banner");
            params.put("recommend_appkey", appInfo.getAppKey());
            params.put("isInstalled", "" + isInstalled);
            // The activity value is always the landscape activity's simple name, whichever
            // Activity hosts the adapter.
            params.put("activity", GameServiceLandscapeActivity.class.getSimpleName());
            GameServiceLogEvent.LogEvent("gamecenter_click", params);
            LogUtils.d(TAG, "event_name = gamecenter_click\n"
                    + "click_location = banner\n"
                    + "recommend_appkey = " + appInfo.getAppKey() + "\n"
                    + "activity = " + GameServiceLandscapeActivity.class.getSimpleName() + "\n"
                    + "isInstalled = " + isInstalled);
            if (!isInstalled) {//未安装,则跳转市场或进行下载
                //插入一条点击事件
                AdEventAnalytics.insertAdEvent(AdEventAnalytics.createModel(appInfo, true));

                //激活地址不为空,则跳转应用市场
                String activeUrl = appInfo.getActiveAddr();
                // Order matters: a non-empty active address wins and returns, a download address
                // is used only when that is empty, and the app-store call runs only when both are
                // empty.
                if (!TextUtils.isEmpty(activeUrl)) {
                    Log.d(TAG, "active_url = " + activeUrl);
                    JumpUtils.launchHuaweiAppMarket(context, appInfo);
                    return;
                }

                String downloadUrl = appInfo.getAddr();
                if (!TextUtils.isEmpty(downloadUrl)) {
                    LogUtils.d(TAG, "downloadUrl = " + downloadUrl);
                    // The holder's listener is passed so that download_start and download_complete
                    // carry this app's key.
                    AppUtils.startDownload(context, appInfo, mDownloadBannerApkListenter);
                    return;
                }

                ZeusSDK.getInstance().launchAppStore(appInfo.getAppName(), appPkg);
            } else {
                AppUtils.launchApp(context, installPackageName);
            }
            // Logged only on the app-store fallback or after launching, since the market and
            // download branches return first.
            LogUtils.d(TAG, "AppName = " + appInfo.getAppName() + "PackageName = " + appPkg);
        }
    }

    /**
     * Binds one AppFinalInfo to the download callbacks; only onStart and onComplete log anything.
     */
    class DownloadBannerApkListenter implements OnDownloadListener {
        private AppFinalInfo mAppFinalInfo;

        public DownloadBannerApkListenter(AppFinalInfo appFinalInfo) {
            this.mAppFinalInfo = appFinalInfo;
        }

        /**
         * No event is logged on error, and the same holds for progress, pause and failure below.
         */
        @Override
        public void onError(ApkDownloadInfo downloadInfo, int flag, Throwable e) {
        }

        @Override
        public void onStart(ApkDownloadInfo downloadInfo, int flag) {
            // Tagged with the same click_location and app key as the click event.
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
            // Same parameters as onStart, under the download_complete event name.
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
