/*
 * Downloads a URL into device storage with FileDownloader. The file is first saved under an
 * MD5-based name, then renamed to the URL's last path segment once the download completes.
 * downloadFile expects initDownloader to have set up FileDownloader beforehand. All path helpers
 * share one storage root from resolveStorageDir. The listener turns FileDownloader events into
 * DownloadCallback calls: progress as a percentage, completion with the final path, and failure as
 * code -1.
 */
package com.soltetec.newstar.support.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.nortevio.logutil.Logger
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

object DownloadFileUtils {
    val TAG = DownloadFileUtils::class.java.simpleName
    /**
     * Set only when external storage is missing. The external branch returns without storing
     * anything, so that check repeats on each call.
     */
    private var storageDir: File? = null

    fun initDownloader(activity: Context) {
        FileDownloader.setup(activity)
    }

    // External storage root when it exists, otherwise the app's internal files dir (cached)
    private fun resolveStorageDir(context: Context): String {
        if (storageDir == null) {
            val sdcard = Environment.getExternalStorageDirectory()
            if (sdcard.exists()) {
                return sdcard.path
            } else {
                storageDir = context.filesDir
            }
        }
        return storageDir!!.path
    }

    fun getLocalFilePath(context: Context, url: String): String = resolveStorageDir(context) + File.separator + getFileName(url)

    private fun getHashedFilePath(context: Context, fileName: String): String = resolveStorageDir(context) + File.separator + getHashedFileName(fileName)

    private fun renameFile(dir: String, oldName: String, newName: String) {
        val oldFile = File(dir, oldName)
        val newFile = File(dir, newName)
        if (oldFile.exists()) {
            oldFile.renameTo(newFile)
        }
    }

    fun getHashedFileName(remoteUrl: String): String = com.liulishuo.filedownloader.util.FileDownloadUtils.md5(getFileName(remoteUrl))+"."+getFileExtension(remoteUrl)

    /**
     * Keeps everything after the last '/', query string included. With no '/', lastIndexOf is -1
     * and the whole string is returned.
     */
    fun getFileName(remoteUrl: String): String = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1)


    fun getFileExtension(remoteUrl: String): String {
        if (TextUtils.isEmpty(remoteUrl)) {
            return ""
        }
        // Takes the text after the last '.' anywhere in the string, so "b.apk" gives "apk" and a
        // value with no dot gives an empty result.
        val idx = remoteUrl.lastIndexOf('.')
        if (idx > -1) {
            val extension = remoteUrl.substring(idx + 1)
            Logger.log("getFileType------>\$str")
            return extension
        }
        return ""
    }

    fun downloadFile(context: Context, url: String, callBack: DownloadCallback) {

        val hashedFileName = getHashedFileName(url)
        val fileName = getFileName(url)

        // The url is passed as the file name, but getHashedFileName reduces it to its last segment
        // anyway, so the task writes to root/<hash>.<ext>.
        FileDownloader.getImpl().create(url).setPath(getHashedFilePath(context, url)).setListener(object : FileDownloadListener() {
            override fun warn(task: BaseDownloadTask?) {
                Logger.log(TAG, "warn")
            }

            override fun completed(task: BaseDownloadTask?) {
                Logger.log(TAG, "completed")
                // The file was saved under its hashed name; give it back its original name
                renameFile(resolveStorageDir(context), hashedFileName, fileName)
                callBack.onComplete(context, getLocalFilePath(context, url))
            }

            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                Logger.log(TAG, "pending")
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                Logger.log(TAG, "error")
                callBack.onError(-1, "下载失败")
            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                Logger.log(TAG, "soFarBytes = $soFarBytes" + "   totalBytes=" + totalBytes)
                // Multiplying by 100.0 makes the math Double and avoids Int overflow: 512 of 2048
                // bytes gives 25.0, sent as 25.
                val progress = soFarBytes * 100.0 / totalBytes
                callBack.onProgress(progress.toInt(), "下载中")
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                Logger.log(TAG, "paused")
            }
        }).start()
    }
}
