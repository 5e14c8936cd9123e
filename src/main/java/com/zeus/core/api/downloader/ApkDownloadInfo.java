/*
 * Mutable holder for one download request: ZeusDownloader reads only the package name and URL,
 * which together name the saved file, while appName, appKey and iconUrl are set here but have no
 * getters.
 */
package com.zeus.core.api.downloader;

/**
 * The APK to download: where from, and the app it installs.
 */
public class ApkDownloadInfo {

    private String packageName;
    private String appName;
    private String appKey;
    private String downloadUrl;
    private String iconUrl;

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
