/*
 * Fetches an APK over HTTP on a new zeus-download thread for each call. Data goes to a .tmp file
 * beside the target, which is renamed to the target only after the stream ends. The target name
 * comes from the package name and the URL's hash, so download goes straight to install and
 * isDownloadFinish answers from whether that file exists. Listener events are posted to the main
 * thread through ZeusSDK, and report encodes start and complete as negative soFar values.
 * ZeusSDK.init must have run first, because the path uses its context.
 */
package com.zeus.core.api.downloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads APKs, each on a thread of its own, into the app's files (zeus_download/), tells the listener on
 * the main thread, and opens the installer once the file is complete.
 */
public final class ZeusDownloader {

    private static final String TAG = "com.zeus.core.api.downloader";
    private static final String DOWNLOAD_DIR = "zeus_download";

    /**
     * Without a listener, failures and progress are only logged.
     */
    public static void download(Context context, ApkDownloadInfo info) {
        download(context, info, null);
    }

    public static void download(Context context, final ApkDownloadInfo info, final OnDownloadListener listener) {
        final Context appContext = context.getApplicationContext();
        final File file = getApkFile(info.getPackageName(), info.getDownloadUrl());
        // Null when the package name or URL is empty.
        if (file == null) {
            onFailed(listener, info, "package name or download url is empty");
            return;
        }
        // Already downloaded: opens the installer at once and sends no listener event.
        if (file.exists()) {
            install(appContext, file);
            return;
        }
        // The id is the URL's hash, so two downloads of the same URL share an id.
        final int id = info.getDownloadUrl().hashCode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The .tmp name keeps a partial file from passing the exists checks on the target.
                File temp = new File(file.getPath() + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
                    // 10 s to connect and 10 s for each read; a timeout throws into the catch
                    // below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    // Any code other than 200 ends here with onFailed and no onStart; the finally
                    // still disconnects.
                    if (code != HttpURLConnection.HTTP_OK) {
                        onFailed(listener, info, "http code " + code);
                        return;
                    }
                    // -1 is report's start marker.
                    report(listener, info, id, -1, 0);
                    // -1 when the server sends no length; then no progress events are sent.
                    int total = connection.getContentLength();
                    // Creates zeus_download/ on first use; its result is ignored, and a folder
                    // that can't be made shows up as an exception from FileOutputStream.
                    file.getParentFile().mkdirs();
                    in = connection.getInputStream();
                    out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int soFar = 0;
                    long percent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        // Reports only when the whole percent changes, e.g. total 50000 with full
                        // 8192-byte reads gives 16, 32, 49, 65, 81, 98, 100; the long multiply
                        // keeps soFar*100 from overflowing int past about 21 MB.
                        if (total > 0 && soFar * 100L / total != percent) {
                            percent = soFar * 100L / total;
                            report(listener, info, id, soFar, total);
                        }
                    }
                    // Closed before the rename so every byte is written out first.
                    out.close();
                    // A failed rename is thrown so it takes the error path and the .tmp is
                    // deleted.
                    if (!temp.renameTo(file)) {
                        throw new java.io.IOException("can't save " + file);
                    }
                    LogUtils.d(TAG, "[download complete] " + file);
                    // -2 is report's complete marker, sent before the installer opens.
                    report(listener, info, id, -2, 0);
                    install(appContext, file);
                } catch (final Exception e) {
                    LogUtils.w(TAG, "[download exception] " + e);
                    // Any exception, including the rename failure, removes the partial file and
                    // reports onError rather than onFailed.
                    temp.delete();
                    if (listener != null) {
                        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(info, id, e);
                            }
                        });
                    }
                } finally {
                    // Runs on every exit, including the early non-200 return.
                    IoUtils.close(in);
                    IoUtils.close(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "zeus-download").start();
    }

    /**
     * Whether the APK from this address has been downloaded whole for this package.
     */
    public static boolean isDownloadFinish(String packageName, String url) {
        File file = getApkFile(packageName, url);
        // True only for the renamed target, never for a .tmp still in progress.
        return file != null && file.exists();
    }

    private static File getApkFile(String packageName, String url) {
        // Both parts name the file, so either one empty gives no file.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(ZeusSDK.getInstance().getContext().getFilesDir(), DOWNLOAD_DIR);
        // The same package and URL always give the same path, e.g. com.example.game with a URL
        // hash of 255 gives zeus_download/com.example.game_ff.apk; a negative hash prints as eight
        // hex digits.
        return new File(dir, packageName + "_" + Integer.toHexString(url.hashCode()) + ".apk");
    }

    /**
     * soFar -1 tells the start, -2 the end, else the progress.
     */
    private static void report(final OnDownloadListener listener, final ApkDownloadInfo info, final int id,
                               final int soFar, final int total) {
        // No listener: nothing is posted.
        if (listener == null) {
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // -1 and -2 are the start and complete markers; any other value is a byte count.
                if (soFar == -1) {
                    listener.onStart(info, id);
                } else if (soFar == -2) {
                    listener.onComplete(info, id);
                } else {
                    listener.onProgress(info, id, soFar, total);
                }
            }
        });
    }

    private static void onFailed(final OnDownloadListener listener, final ApkDownloadInfo info, final String msg) {
        LogUtils.w(TAG, "[download failed] " + msg);
        if (listener != null) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(info, msg);
                }
            });
        }
    }

    private static void install(Context context, File file) {
        // From Android N a file URI can't be handed to another app, so the file goes through a
        // FileProvider whose authority, the package name plus .zeus.fileprovider, the app has to
        // declare; older versions pass the file URI directly.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".zeus.fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK because the context is the application context; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no installer it only logs; any listener has already heard onComplete.
            LogUtils.w(TAG, "[no installer] " + file);
        }
    }
}
