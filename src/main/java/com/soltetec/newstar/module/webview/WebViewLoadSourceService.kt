/*
 * Background service that refreshes H5 resource files kept under filesDir/h5. onHandleIntent
 * fetches a WebSourceInfo through WebSourceRepository and compares its time with the one last
 * saved in the "mmkv_web_file_name" store, downloading only when the time is newer. Sources whose
 * names stay inside the h5 directory download together through FileDownloader. Once every queued
 * file completes, their names are saved as a set in the same store. From Android O, onCreate puts
 * the service in the foreground with a low-importance notification.
 */
package com.soltetec.newstar.module.webview

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.nortevio.logutil.Logger
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.WebSourceInfo
import java.io.File

class WebViewLoadSourceService : IntentService("WebViewLoadSourceService") {

    val tag = "WebViewLoadSourceService"

    private val api: WebSourceRepository by lazy { WebSourceRepository() }

    override fun onHandleIntent(intent: Intent?) {
        api.fetchWebSources().subscribe(object : ResultSubscriber<WebSourceInfo>() {

            override fun onNext(result: WebSourceInfo) {
                Logger.log(tag, result.toString())
                // An empty list stops here and leaves the stored time unchanged.
                if (result.list.isEmpty()) {
                    return
                }
                val time = SpUtils.getLong("mmkv_web_file_name", "web_load_file_time", 0L)
                // With the default 0, any positive time from the server counts as newer. The new
                // time is saved before the downloads start, so a later response with the same time
                // is skipped whatever the downloads' outcome.
                if (result.time.toLong() > time) {
                    SpUtils.putLong("mmkv_web_file_name", "web_load_file_time", result.time.toLong())
                    val fileNames = hashSetOf<String>()
                    val dirPath = filesDir.absolutePath + File.separator + "h5"
                    val file = File(dirPath)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val sources = result.list.filter { isInsideDir(file, it.fileName) }
                    val queue = FileDownloadQueueSet(object : FileDownloadListener() {
                        override fun warn(task: BaseDownloadTask?) {
                        }

                        override fun completed(task: BaseDownloadTask?) {
                            task?.let {
                                // Each task's tag is its file name, set when the task is created
                                // below.
                                fileNames.add(it.tag as String)
                                // The set is saved only when the count of completed names reaches
                                // the number of filtered sources; if a task ends in error, the
                                // count stays short and nothing is saved.
                                if (fileNames.size == sources.size) {
                                    SpUtils.putStringSet("mmkv_web_file_name", "web_load_file_name", fileNames)
                                }
                            }
                            Logger.log(tag, fileNames.toString())
                        }

                        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        }

                        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        }

                        override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        }

                        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        }

                    })
                    val tasks = mutableListOf<BaseDownloadTask>()
                    sources.forEach {
                        tasks.add(FileDownloader.getImpl().create(it.fullName)
                            .setPath(dirPath + File.separator + it.fileName)
                            .setForceReDownload(true).setTag(it.fileName))
                    }
                    queue.disableCallbackProgressTimes()
                    // One automatic retry per task; progress callbacks are switched off just
                    // above, since progress is not used.
                    queue.setAutoRetryTimes(1)
                    queue.downloadTogether(tasks)
                    queue.start()
                }
            }

        })
    }

    private fun isInsideDir(dir: File, name: String?): Boolean {
        if (name.isNullOrEmpty()) {
            return false
        }
        val base = dir.canonicalFile
        // Canonical paths resolve ".." and links, so a name such as "../x" becomes files/x, lacks
        // the "h5" directory prefix and is rejected. A name resolving to the directory itself is
        // rejected too, because a separator must follow the base path.
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a service started in the foreground must call startForeground soon
            // after starting; the id must not be 0, and the notification needs a channel.
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel("web_source", "网页资源", NotificationManager.IMPORTANCE_LOW))
            startForeground(1, Notification.Builder(this, "web_source").build())
        }
    }

}
