/*
 * Shows a file given by URL inside the app, downloading it first when no local copy exists. start
 * packs the URL and name as extras, and onCreate asks for storage write permission and runs
 * loadFile only when it is granted. loadFile maps the URL to a local path, hands html and text
 * types to the web view, previews an existing file at once, or downloads it while updating a
 * progress ring. Previews wait in initQbPreview for the QbSdk core, then showFileDisplay puts a
 * FileDisplayFragment on screen and adds a title-bar icon that opens the file outside the app.
 */
package com.soltetec.newstar.module.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import at.grabner.circleprogress.CircleProgressView
import com.hyphenate.im.easeui.model.EaseCompat
import com.hyphenate.im.easeui.utils.DownloadUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.message.file.FileDisplayFragment
import com.soltetec.newstar.provider.file.QbFileManager
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.permission.PermissionRequest
import com.soltetec.newstar.support.utils.DownloadCallback
import com.soltetec.newstar.support.utils.DownloadFileUtils
import com.tencent.smtt.sdk.QbSdk
import java.io.File

class PdfFileDisplayActivity : NBBaseActivity<NBPresenter<*, *>>() {

    /**
     * Filled from the launch intent in loadFile; the empty defaults hold only before that runs.
     */
    private var fileUrl: String? = ""
    private var fileName: String? = ""

    companion object Launcher {

        @JvmStatic
        fun start(context: Context, fileUrl: String, fileName: String) {
            val intent = Intent(context, PdfFileDisplayActivity::class.java)
            intent.putExtra("fileUrl", fileUrl)
            intent.putExtra("fileName", fileName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_display)
        StatusBarUtils.setStatusBar(false, true, this)
        // If the permission is refused, loadFile never runs and nothing is downloaded or shown.
        PermissionRequest.with(this)
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe { granted ->
                    if (granted) {
                        loadFile()
                    }
                }
    }

    private fun loadFile() {
        if (intent == null) {
            ToastUtils2.show("未找到文件信息")
            finish()
            return
        }
        // Middle ellipsizing keeps both ends of a long title visible; the title is fixed text, not
        // the file name.
        titleBar.tvTitle.ellipsize = TextUtils.TruncateAt.MIDDLE
        titleBar.tvTitle.text = "内部文件"
        fileUrl = intent.getStringExtra("fileUrl")
        fileName = intent.getStringExtra("fileName")
        val rlLoading = findViewById<RelativeLayout>(R.id.rl_loading)
        rlLoading.visibility = View.VISIBLE
        // A null or empty URL closes the screen after a toast, and the !! calls below rely on this
        // branch.
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtils2.show("文件路径为空！！")
            finish()
        } else {
            val localFilePath = DownloadFileUtils.getLocalFilePath(this, fileUrl!!)
            val fileType = DownloadUtils.getFileType(localFilePath)
            // Files whose type DownloadUtils reports as html, htm, text or txt are opened in the
            // web view instead, and this screen closes.
            if (fileType == "html" || fileType == "htm" || fileType == "text" || fileType == "txt") {
                startActivity(WebViewIntents.internalFileIntent(this, fileUrl))
                finish()
                return
            }
            val localFile = File(localFilePath)
            // A file already at the local path is reused without downloading it again.
            if (localFile.exists()) {
                initQbPreview(this, localFilePath)
            } else {
                DownloadFileUtils.downloadFile(this, fileUrl!!, object : DownloadCallback {
                    override fun onComplete(context: Context, filePath: String) {
                        initQbPreview(context, filePath)
                    }

                    // On failure the loading view is hidden and a toast shown, but the screen
                    // stays open.
                    override fun onError(errCode: Int, error: String) {
                        val rlLoading = findViewById<RelativeLayout>(R.id.rl_loading)
                        rlLoading.visibility = View.GONE
                        ToastUtils2.show("网络异常，请检查后重新加载")
                    }

                    override fun onProgress(progress: Int, status: String) {
                        val progressBar = findViewById<CircleProgressView>(R.id.progressBar)
                        // The raw progress value feeds both the ring and the label, so a progress
                        // of 42 shows as 42 on the ring and "42%" in the text.
                        progressBar.setValue(progress.toFloat())
                        val tvProgress = findViewById<TextView>(R.id.tv_progress)
                        tvProgress.text = "$progress%"
                    }

                })
            }
        }
    }

    /**
     * Hides the loading view, shows the file in a FileDisplayFragment and sets a right icon that
     * opens the same file outside the app; the click casts context to Activity, so the context
     * passed in must be one.
     */
    fun showFileDisplay(context: Context, filePath: String) {
        val rlLoading = findViewById<RelativeLayout>(R.id.rl_loading)
        rlLoading.visibility = View.GONE
        showFragment(FileDisplayFragment.newInstance(filePath))
        titleBar.setRightIcon(R.mipmap.ic_file_display_more)
        titleBar.setRightIconAction(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // filePath already points at the downloaded file, so it is opened as is.
                val fileDisplay = File(filePath)
                EaseCompat.openFile(fileDisplay, context as Activity)
            }

        })
    }

    private fun initQbPreview(context: Context?, filePath: String) {
        // The SDK is initialised with the application context; only onCoreInitFinished goes on to
        // the preview, and onViewInitFinished does nothing.
        QbFileManager.initQbSdk(NBApplication.getInstance(), object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(isX5Core: Boolean) {
            }

            override fun onCoreInitFinished() {
                if (!TextUtils.isEmpty(filePath)) {
                    // A null context or an empty path shows nothing, and an exception from
                    // showing the preview is reported with a toast.
                    if (context != null) try {
                        showFileDisplay(context, filePath)
                    } catch (e: Exception) {
                        ToastUtils2.show("文件打开失败")
                    }
                }
            }
        })
    }

}
