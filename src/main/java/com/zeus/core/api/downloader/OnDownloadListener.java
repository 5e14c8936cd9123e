package com.zeus.core.api.downloader;

/**
 * Told on the main thread how a download goes; id tells the download apart.
 */
public interface OnDownloadListener {

    void onStart(ApkDownloadInfo info, int id);

    /**
     * Sent only when the length is known, and at most once per whole percent.
     */
    void onProgress(ApkDownloadInfo info, int id, int soFarBytes, int totalBytes);

    void onPause(ApkDownloadInfo info, int id, int soFarBytes, int totalBytes);

    void onComplete(ApkDownloadInfo info, int id);

    void onError(ApkDownloadInfo info, int id, Throwable throwable);

    /**
     * onFailed covers empty input or a reply other than 200 and carries no id; onError covers
     * exceptions.
     */
    void onFailed(ApkDownloadInfo info, String errMsg);
}
