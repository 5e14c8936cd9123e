/*
 * Fills a RecyclerView with game rows, each showing an icon, name, description, rating, download
 * count and an action button whose label depends on whether the app is installed or its APK has
 * already been downloaded. Clicking a row or its button runs GameListHolder.onClick, which logs
 * the click and then opens the installed app, sends the user to an app market, or starts a
 * download. For a download, a DownloadItemApkListenter drives that row's button progress and
 * clickability. All listeners share the adapter's set of active downloads, which isDownloading
 * reads. Each clicked holder also registers an Application lifecycle callback that relabels its
 * button to "open" once the app shows up as installed on a resume.
 */
package com.zeus.gamecenter.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.downloader.ApkDownloadInfo;
import com.zeus.core.api.downloader.OnDownloadListener;
import com.zeus.core.api.downloader.ZeusDownloader;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.R;
import com.zeus.gamecenter.analytics.AdEventAnalytics;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.entity.ClickItem;
import com.zeus.gamecenter.utils.AppUtils;
import com.zeus.gamecenter.utils.JumpUtils;
import com.zeus.gamecenter.view.ProgressButton;
import com.zeus.gamecenter.view.SimpleRatingBar;
import com.zeus.gamecenter.view.ViewUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServiceAdapter extends RecyclerView.Adapter<GameServiceAdapter.GameListHolder> {
    private static final String TAG = GameServiceAdapter.class.getName();
    /**
     * The activity is used for inflation, resource lookups by name, Glide loads and the activity
     * name sent with every analytics event.
     */
    private Activity mContext;
    /**
     * Built once in the constructor: rounded corners plus a fixed decode size of 64 dp wide by 72
     * dp tall, shared by every row's icon.
     */
    private RequestOptions mGlideOption;
    private List<AppFinalInfo> mListData;
    private RoundedCorners mRoundedCorners;
    private LayoutInflater mLayoutInflater;
    /**
     * The rows' listeners whose download is running or paused, so one row's end leaves another
     * row's download counted.
     */
    private final Set<DownloadItemApkListenter> mDownloading = new HashSet<>();
    private boolean mIsLandscape; //是否处于横屏显示
    /**
     * Public and mutable, but read only in the constructor, so a change affects only adapters
     * created afterwards.
     */
    public static int ICON_ROUND_ANGLE = 45;
    private int mLandscapeItemWidth;  //横屏显示item的宽度

    /**
     * The list is kept by reference, so callers that change it must notify the adapter themselves;
     * isLandscape is fixed for the adapter's lifetime.
     */
    public GameServiceAdapter(List<AppFinalInfo> listData, Activity context, boolean isLandscape) {
        this.mIsLandscape = isLandscape;
        mListData = listData;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mRoundedCorners = new RoundedCorners(ICON_ROUND_ANGLE);
        mGlideOption = RequestOptions.bitmapTransform(mRoundedCorners).override(ViewUtils.dip2px(context, 64), ViewUtils.dip2px(context, 72));
        initItemWidth();
    }

    /**
     * 初始化横屏item的宽度
     */
    private void initItemWidth() {
        // Half the real screen width minus 18 dp, so two items fit side by side; e.g. with a 1080
        // px width and 18 dp equal to 54 px, each item is 540 - 54 = 486 px.
        mLandscapeItemWidth = ViewUtils.getRealScreenWidth(mContext) / 2 - ViewUtils.dip2px(mContext, 18);
        // Fallback when the real width yields zero or less: half the other screen width, minus
        // only 4 dp.
        if (mLandscapeItemWidth <= 0) {
            mLandscapeItemWidth = ViewUtils.getScreenWidth(mContext) / 2 - ViewUtils.dip2px(mContext, 4);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass returns one type for every row, so onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    /**
     * True while any row's listener has seen a start, progress or pause without a later complete,
     * error or failure.
     */
    public boolean isDownloading() {
        return !mDownloading.isEmpty();
    }

    @Override
    @NonNull
    public GameListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is resolved by name in the activity's package at runtime rather than
        // through the R class.
        View view = mLayoutInflater.inflate(
                mContext.getResources().getIdentifier("gamecenter_item_gamelist", "layout", mContext.getPackageName()),
                parent, false);
        // Only landscape overrides the width; portrait keeps the width given in the layout.
        if (mIsLandscape) {
            view.getLayoutParams().width = mLandscapeItemWidth;
        }
        return new GameListHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull GameListHolder holder, int position) {
        //让左右间的线只显示在左边
        holder.mView_line.setVisibility(View.VISIBLE);
        if (mIsLandscape && position == 0) {
            // In landscape the first two items form the top row, so their divider is hidden; a
            // holder bound at a later position shows it again.
            holder.mView_line.setVisibility(View.GONE);
        }
        // The second item hides its divider only when the list has more than two items; with
        // exactly two, position 1 keeps it.
        if (mIsLandscape && mListData.size() > 2 && position == 1) {
            holder.mView_line.setVisibility(View.GONE);
        }
        // Glide.with(activity) ties the load to the activity's lifecycle.
        Glide.with(mContext).load(mListData.get(position).getIconPath()).apply(mGlideOption)
                .into(holder.mImageView_icon);
        holder.mTextView_title.setText(mListData.get(position).getAppName());
        holder.mTextView_description.setText(mListData.get(position).getAppDesc());
        // Ratings and downloads are boxed and may be null; a null rating is shown as zero stars.
        Float ratings = mListData.get(position).getRatings();
        Integer downloads = mListData.get(position).getDownloads();
        if (ratings != null) {
            holder.mSimpleRatingBar_rate.setRating(ratings);
        } else {
            holder.mSimpleRatingBar_rate.setRating(0);
        }
        if (downloads == null) {
            holder.mTextView_downloads.setVisibility(View.GONE);
        } else {
            holder.mTextView_downloads.setVisibility(View.VISIBLE);
        }
        holder.mTextView_downloads.setText(downloads + "万下载");
        String packageName = mListData.get(position).getPackageName();
        boolean downloadFinish = ZeusDownloader.isDownloadFinish(packageName, mListData.get(position).getAddr());
        // Label priority: installed gives "open", otherwise a finished download gives "install",
        // otherwise the default "experience" text.
        String installPackageName = AppUtils.getInstalledPackageName(mContext, packageName);
        if (!TextUtils.isEmpty(installPackageName)) {
            holder.mButton_install.setText(R.string.gamecenter_install_text_open_app);
        } else {
            holder.mButton_install.setText(downloadFinish ? R.string.gamecenter_install_text_install : R.string.gamecenter_install_text_experience_immediately);
        }
    }

    /**
     * Bound to one ClickItem's button, row and app. It adds itself to mDownloading on start,
     * progress and pause, and removes itself on complete, error and failure. It does not override
     * equals, so the HashSet compares by identity and repeated adds keep one entry per listener.
     */
    class DownloadItemApkListenter implements OnDownloadListener {

        private View mItem;
        private ProgressButton mProgressButton;
        private AppFinalInfo mAppFinalInfo;


        /**
         * A null ClickItem leaves all three fields null, and the button and row updates below are
         * then skipped.
         */
        public DownloadItemApkListenter(ClickItem clickItem) {
            if (null != clickItem) {
                mProgressButton = clickItem.getProgressButton();
                mItem = clickItem.getItem();
                mAppFinalInfo = clickItem.getAppFinalInfo();
            }
        }

        /**
         * Shows 100% with the install label, re-enables clicks on the button and row, and logs a
         * download_complete event.
         */
        @Override
        public void onComplete(ApkDownloadInfo info, int id) {
            LogUtils.d(TAG, "download onComplete");
            mDownloading.remove(this);
            if (null != mProgressButton) {
                mProgressButton.setProgress(100);
                mProgressButton.setText(R.string.gamecenter_install_text_install);
                mProgressButton.setClickable(true);
                mProgressButton.reset();
            }
            if (null != mItem) {
                mItem.setClickable(true);
            }
            Map<String, String> map = new HashMap<>();
            map.put("click_location", "item");
            map.put("recommend_appkey", mAppFinalInfo.getAppKey());
            map.put("activity", mContext.getClass().getSimpleName());
            GameServiceLogEvent.LogEvent("download_complete", map);
            LogUtils.d(TAG, "event_name = " + "download_complete" + "\nclick_location = " + "item" +
                    "\nrecommend_appkey = " + mAppFinalInfo.getAppKey() +
                    "\nactivity = " + mContext.getClass().getSimpleName());
        }

        @Override
        public void onError(ApkDownloadInfo info, int id, Throwable throwable) {
            LogUtils.d(TAG, "download onError = " + throwable.getMessage());
            mDownloading.remove(this);
            if (null != mProgressButton) {
                mProgressButton.setClickable(true);
                mProgressButton.reset();
            }
            if (null != mItem) {
                mItem.setClickable(true);
            }
        }

        @Override
        public void onFailed(ApkDownloadInfo info, String errMsg) {
            LogUtils.d(TAG, "download onFailed" + errMsg);
            mDownloading.remove(this);
            if (null != mProgressButton) {
                mProgressButton.setClickable(true);
                mProgressButton.reset();
            }
            if (null != mItem) {
                mItem.setClickable(true);
            }
        }

        @Override
        public void onPause(ApkDownloadInfo info, int id, int soFarBytes, int totalBytes) {
            LogUtils.d(TAG, "download onPause soFarBytes = " + soFarBytes + "; totalBytes = " + totalBytes);
            mDownloading.add(this);
        }

        @Override
        public void onProgress(ApkDownloadInfo info, int id, int soFarBytes, int totalBytes) {
            LogUtils.d(TAG, "download onProgress progress = " + soFarBytes + "; totalBytes = " + totalBytes);
            // Adding on every tick also counts downloads whose onStart was never seen; the set
            // keeps a single entry.
            mDownloading.add(this);
            // The MB conversions cancel out, so this is just soFar/total. Example: 5 MB of 20 MB
            // gives 0.25, shown as 25%. An unknown or zero total shows 0%.
            double progress = totalBytes > 0 ? soFarBytes / 1024.0 / 1024.0 / (totalBytes / 1024.0 / 1024.0) : 0;
            LogUtils.d(TAG, "download onProgress progress = " + progress);
            if (null != mProgressButton) {
                // The cast truncates, so 99.9% shows as 99; 100 appears here only when soFar
                // equals total.
                int p = (int) (progress * 100);
                mProgressButton.setProgress(p);
                mProgressButton.setText(p + "%");
            } else {
                LogUtils.d(TAG, "mProgressButton is null");
            }
        }

        @Override
        public void onStart(ApkDownloadInfo info, int id) {
            LogUtils.d(TAG, "download onStart");
            mDownloading.add(this);
            if (null != mProgressButton) {
                mProgressButton.setProgress(0);
                mProgressButton.setText("0%");
                // The button and row stay unclickable until the download completes, errs or
                // fails.
                mProgressButton.setClickable(false);
            }
            if (null != mItem) {
                mItem.setClickable(false);
            }
            Map<String, String> map = new HashMap<>();
            map.put("click_location", "item");
            map.put("recommend_appkey", mAppFinalInfo.getAppKey());
            map.put("activity", mContext.getClass().getSimpleName());
            GameServiceLogEvent.LogEvent("download_start", map);
            LogUtils.d(TAG, "event_name = " + "download_start" + "\nclick_location = " + "item" +
                    "\nrecommend_appkey = " + mAppFinalInfo.getAppKey() +
                    "\nactivity = " + mContext.getClass().getSimpleName());
        }
    }


    /**
     * Looks up its views by resource name and serves as the click listener for both the whole row
     * and the install button, so the two take the same path.
     */
    class GameListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mImageView_icon;
        TextView mTextView_title;
        TextView mTextView_description;
        ProgressButton mButton_install;
        View mView_line;
        SimpleRatingBar mSimpleRatingBar_rate;
        TextView mTextView_downloads;
        /**
         * Cached per clicked app so repeated clicks on the same app reuse one listener.
         */
        ClickItem mClickItem;
        DownloadItemApkListenter mDownloadApkListenter;
        /**
         * The callback currently registered on the Application for this holder, replaced on each
         * click.
         */
        Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
        Activity mActivity;

        GameListHolder(View itemView, Activity activity) {
            super(itemView);
            mActivity = activity;
            mImageView_icon = itemView.findViewById(
                    activity.getResources().getIdentifier("gamecenter_iv_game_icon", "id", activity.getPackageName()));
            mTextView_title = itemView.findViewById(
                    activity.getResources().getIdentifier("gamecenter_tv_game_title", "id", activity.getPackageName()));
            mTextView_description = itemView.findViewById(
                    activity.getResources().getIdentifier("gamecenter_tv_game_description", "id", activity.getPackageName()));
            mButton_install = itemView.findViewById(
                    activity.getResources().getIdentifier("gamecenter_btn_install", "id", activity.getPackageName()));
            // A 0–100 range matches the percentage computed in onProgress.
            mButton_install.setMaxProgress(100);
            mButton_install.setMinProgress(0);
            mButton_install.setOnClickListener(GameListHolder.this);
            itemView.setOnClickListener(GameListHolder.this);
            mView_line = itemView.findViewById(
                    activity.getResources().getIdentifier("gamecenter_line_left", "id", activity.getPackageName()));
            mSimpleRatingBar_rate = itemView.findViewById(
                    activity.getResources().getIdentifier("gamecenter_rb_game_rate", "id", activity.getPackageName()));
            mTextView_downloads = itemView.findViewById(
                    activity.getResources().getIdentifier("gamecenter_tv_game_download_count", "id", activity.getPackageName()));
        }

        @Override
        public void onClick(View view) {
            // The layout position selects the app this row is showing at the moment of the click.
            int layoutPosition = getLayoutPosition();
            AppFinalInfo appFinalInfo = mListData.get(layoutPosition);
            // Each click replaces this holder's lifecycle callback on the Application; it is
            // unregistered when the activity is destroyed.
            registerActivityLifecycleCallbacks(appFinalInfo);
            // The ClickItem and listener are made again when this holder, rebound, is clicked for
            // a different app.
            if (null == mClickItem || mClickItem.getAppFinalInfo() != appFinalInfo) {
                mClickItem = new ClickItem();
                mClickItem.setProgressButton(mButton_install);
                mClickItem.setItem(itemView);
                mClickItem.setAppFinalInfo(appFinalInfo);
                mDownloadApkListenter = new DownloadItemApkListenter(mClickItem);
            }
            String installPackageName = AppUtils.getInstalledPackageName(mActivity, appFinalInfo.getPackageName());
            // The app counts as installed when a non-empty package name comes back.
            boolean isInstalled = !TextUtils.isEmpty(installPackageName);
            Map<String, String> map = new HashMap<>();
            map.put("click_location", "item");
            map.put("recommend_appkey", appFinalInfo.getAppKey());
            map.put("activity", mContext.getClass().getSimpleName());
            map.put("isInstalled", isInstalled + "");
            GameServiceLogEvent.LogEvent("gamecenter_click", map);
            LogUtils.d(TAG, "event_name = " + "gamecenter_click" + "\nclick_location = " + "item" +
                    "\nrecommend_appkey = " + appFinalInfo.getAppKey() +
                    "\nactivity = " + mContext.getClass().getSimpleName() + "" +
                    "\nisInstalled = " + isInstalled);
            LogUtils.d(TAG, "item click ,app name = " + appFinalInfo.getAppName() + ",packageName = " + appFinalInfo.getPackageName());
            // For an uninstalled app an ad event is recorded first, and then one path is chosen:
            // an active address opens the market, a download address starts an in-app download,
            // and otherwise the SDK's app store is opened.
            if (!isInstalled) {
                AdEventAnalytics.insertAdEvent(AdEventAnalytics.createModel(appFinalInfo, false));
                String activeAddr = appFinalInfo.getActiveAddr();
                if (!TextUtils.isEmpty(activeAddr)) {
                    LogUtils.d(TAG, "active_url = " + activeAddr);
                    JumpUtils.launchHuaweiAppMarket(mActivity, appFinalInfo);
                } else {
                    String downloadUrl = appFinalInfo.getAddr();
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        LogUtils.d(TAG, "downloadUrl = " + downloadUrl);
                        // Passes the cached listener, so progress and state updates go to this
                        // holder's button and row.
                        AppUtils.startDownload(mActivity, appFinalInfo, mDownloadApkListenter);
                    } else {
                        ZeusSDK.getInstance().launchAppStore(appFinalInfo.getAppName(), appFinalInfo.getPackageName());
                    }
                }
            } else {
                LogUtils.d(TAG, "install package name = " + installPackageName);
                AppUtils.launchApp(mActivity, installPackageName);
            }
        }

        /**
         * 注册Activity生命周期监听，当应用由未安装转为已安装时，更新按钮UI
         */
        private void registerActivityLifecycleCallbacks(AppFinalInfo appFinalInfo) {
            if (null != mActivity) {
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
                mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Checks on each resume; it only switches the label to "open" and never
                        // switches it back.
                        String installPackageName = AppUtils.getInstalledPackageName(activity, appFinalInfo.getPackageName());
                        if (!TextUtils.isEmpty(installPackageName)) {
                            mButton_install.setText(R.string.gamecenter_install_text_open_app);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Only destruction of this holder's own activity unregisters the callback;
                        // destruction of other activities is ignored.
                        if (activity == mActivity) {
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                };
                mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
            }
        }

    }


}
