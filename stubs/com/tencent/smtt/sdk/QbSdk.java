// Stand-in for Tencent X5 (TBS) QbSdk, on Android's own WebView and file handling. There is no
// X5 core to download: initialisation reports at once that the core is ready and that the
// system WebView is used (not X5). openFileReader hands the file to an installed app that can
// view it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;

public class QbSdk {

    /** Told when the browser core is ready (onCoreInitFinished) and which WebView the app gets. */
    public interface PreInitCallback {

        void onCoreInitFinished();

        /** @param isX5Core false: pages are shown by the system WebView */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /**
     * Opens the file with an app that can view it. The callback gets "openFile" when such an app
     * was started, and "fileReaderClosed" when none could be. Returns 0 when an app was started,
     * -1 otherwise.
     */
    public static int openFileReader(Context context, String filePath, HashMap<String, String> params,
                                     ValueCallback<String> callback) {
        File file = filePath != null ? new File(filePath) : null;
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onReceiveValue("fileReaderClosed");
            }
            return -1;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no app for the type (ActivityNotFoundException), or the file:// uri refused by
            // StrictMode on newer Android versions
            if (callback != null) {
                callback.onReceiveValue("fileReaderClosed");
            }
            return -1;
        }
        if (callback != null) {
            callback.onReceiveValue("openFile");
        }
        return 0;
    }
}
