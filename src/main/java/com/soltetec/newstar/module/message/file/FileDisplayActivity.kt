/*
 * Shows a file passed by path and name in the intent. initData checks the path and sets the title,
 * then initX5Engine pre-initializes Tencent's X5 engine through QbFileManager. Only when the core
 * reports that it is ready does showFileContent add a fragment. Network URLs get
 * AudioDisplayFragment; other paths get FileDisplayFragment plus a title bar icon that passes the
 * file to EaseCompat.openFile.
 */
package com.soltetec.newstar.module.message.file

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.hyphenate.im.easeui.model.EaseCompat
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.provider.file.QbFileManager
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.URLUtil
import kotlinx.android.synthetic.main.activity_file_display.*
import java.io.File

/**
 * 文件预览
 */
class FileDisplayActivity : NBBaseActivity<NBPresenter<*, *>>() {

    /**
     * If this is null or empty, initData closes the activity; otherwise it is set before
     * showFileContent reads it with a non-null assertion.
     */
    private var filePath: String? = ""
    private var fileName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_display)
        StatusBarUtils.setStatusBar(false, true, this)
        initData()
    }

    private fun initData() {
        if (intent == null) {
            ToastUtils2.show("未找到文件信息")
            finish()
            return
        }
        titleBar.tvTitle.ellipsize = TextUtils.TruncateAt.MIDDLE
        filePath = intent.getStringExtra("filePath")
        fileName = intent.getStringExtra("fileName")
        // finish does not return from here, so the title below is still set, but engine setup is
        // skipped.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils2.show("文件路径为空！！")
            finish()
        } else {
            initX5Engine()
        }
        // A null or empty name shows the generic title instead.
        title_bar.setTitle(if (!TextUtils.isEmpty(fileName)) fileName else "文件预览")
    }

    private fun showFileContent() {
        // Any network URL is treated as audio, whatever its extension; local paths are shown as
        // documents.
        if (URLUtil.isNetworkUrl(filePath)) {
            addFragment(AudioDisplayFragment.newInstance(filePath!!, fileName))
        } else {
            addFragment(FileDisplayFragment.newInstance(filePath!!))
            titleBar.setRightIcon(R.mipmap.ic_file_display_more)
            titleBar.setRightIconAction(View.OnClickListener {
                // filePath already points at the file itself
                EaseCompat.openFile(File(filePath), this@FileDisplayActivity)
            })
        }
    }

    private fun initX5Engine() {
        QbFileManager.preInit(this, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(initialized: Boolean) {
            }

            // Content waits for this callback alone; the result passed to onViewInitFinished is
            // not used.
            override fun onCoreInitFinished() {
                showFileContent()
            }
        })
    }

    companion object {
        /**
         * fileName becomes the title, and for network URLs it also becomes the audio fragment's
         * track name and id source.
         */
        fun start(context: Context, filePath: String, fileName: String) {
            val intent = Intent(context, FileDisplayActivity::class.java)
            intent.putExtra("filePath", filePath)
            intent.putExtra("fileName", fileName)
            context.startActivity(intent)
        }
    }

}
