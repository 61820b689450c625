/*
 * A single shared instance downloads the APK from an UpdateAppResult's URL to a fixed cache file
 * and then opens the system installer on it. The context comes from NBApplication.getInstance on
 * each use, and showMessage and install do nothing while it is null. Each download gets a fresh
 * AppDownloader, and a new one is refused while the last is still running.
 */
package com.nortevio.updateapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.soltetec.newstar.module.NBApplication;

import java.io.File;

/**
 * Downloads a new version of the app into the cache and starts its installation. A version the
 * user chose to ignore is remembered.
 */
public class UpdateManager {
    private static final String PREFERENCES = "update_app";
    private static final String KEY_IGNORED_VERSION = "ignored_version";
    private static final String APK_NAME = "update.apk";

    private static final UpdateManager INSTANCE = new UpdateManager();

    /**
     * showMessage posts through this main-looper handler, so it can be called from any thread,
     * such as a download callback.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppDownloader downloader;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return NBApplication.getInstance();
    }

    public void showMessage(final String message) {
        final Context context = context();
        if (context == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void ignoreVersion(Context context, String version) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_IGNORED_VERSION, version).apply();
    }

    public File getApkFile() {
        Context context = context();
        File directory = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(directory, APK_NAME);
    }

    /**
     * Downloads in the background and starts the installation when done.
     */
    public void downloadApk(UpdateAppResult result) {
        // Progress is ignored with this form; the other overload lets a caller see it.
        downloadApk(result, new AppDownloader.DownloadListener() {
            @Override
            public void onDownloaded() {
                install();
            }

            @Override
            public void onProgress(long downloadSize, long fileSize) {
            }

            @Override
            public void onFailed() {
                Context context = context();
                if (context != null) {
                    showMessage(context.getString(R.string.download_failed));
                }
            }
        });
    }

    /**
     * Downloads and reports to the listener, which takes care of the installation.
     */
    public synchronized void downloadApk(UpdateAppResult result, AppDownloader.DownloadListener listener) {
        if (result == null) {
            return;
        }
        // While an earlier download is still running, the call returns without starting another
        // one or replacing that download's listener.
        if (downloader != null && downloader.isDownloading()) {
            return;
        }
        downloader = new AppDownloader();
        downloader.setUrl(result.downloadUrl);
        downloader.setTargetFile(getApkFile());
        downloader.setListener(listener);
        downloader.startDownload();
    }

    private void install() {
        Context context = context();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Before Android 7.0 a plain file Uri works. From 7.0 on, handing a file Uri to another
        // app throws FileUriExposedException, so the APK goes through FileProvider with a read
        // grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider", with paths covering the directory getApkFile uses; otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getApkFile());
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
