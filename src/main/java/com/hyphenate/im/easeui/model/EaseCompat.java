/*
 * Opens a local file in another app through a content URI from the app's FileProvider, taking the
 * MIME type from the file extension. Each failure ends in a short toast instead of an exception: a
 * missing file, a file outside the provider's paths, or no app for the type.
 */
package com.hyphenate.im.easeui.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hyphenate.im.easeui.utils.DownloadUtils;

import java.io.File;

public final class EaseCompat {
    private EaseCompat() {
    }

    /**
     * Opens the file with an app that handles its type, through the app's file provider.
     */
    public static void openFile(File file, Context context) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(DownloadUtils.getFileType(file.getPath()));
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, "无法打开此文件", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content URI. A context that is not an
        // activity needs the new-task flag to start the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
