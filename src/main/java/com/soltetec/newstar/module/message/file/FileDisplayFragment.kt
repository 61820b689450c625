/*
 * Shows a local document inside the page with Tencent's TbsReaderView when that view can handle
 * the file type; otherwise it passes the path to QbSdk.openFileReader. If that reader reports a
 * result starting with "open", finishOnResume is set so that returning to this screen closes the
 * host activity. onDestroyView stops the embedded reader.
 */
package com.soltetec.newstar.module.message.file

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.hyphenate.im.easeui.utils.DownloadUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsReaderView
import com.tencent.smtt.sdk.ValueCallback
import kotlinx.android.synthetic.main.fragment_file_display.*

/**
 * Description:文件预览
 */
class FileDisplayFragment : NBBaseFragment<DisposablePresenter<*, *>>() {

    // Null until openDocument runs; once created, it fills ll_container for the rest of the view's
    // life.
    private var readerView: TbsReaderView? = null
    // Set by the openFileReader callback, then read and cleared once in onResume.
    private var finishOnResume: Boolean = false

    override fun getLayoutResource(): Int {
        return R.layout.fragment_file_display
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments nothing is opened; with arguments, the path must not be null.
        if (arguments != null) {
            val filePath = arguments?.getString("filePath")
            openDocument(filePath!!)
        }
    }

    private fun openDocument(filePath: String) {
        readerView = TbsReaderView(context, null)
        val param = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_container.addView(readerView, param)
        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        // A folder in the app cache where the reader keeps its temporary files.
        bundle.putString("tempPath", requireContext().cacheDir.path + "/TbsReaderTemp")
        // preOpen decides from the file type, worked out by DownloadUtils from the path, whether
        // the embedded view can render it.
        val canOpen = readerView?.preOpen(DownloadUtils.getFileType(filePath), false)
        if (canOpen == true) {
            readerView?.openFile(bundle)
        } else {
            // openFileReader needs a live activity, so nothing happens once the activity is
            // destroyed.
            if (requireActivity().isDestroyed) {
                return
            }
            QbSdk.openFileReader(
                requireActivity(),
                filePath,
                null,
                object : ValueCallback<String> {
                    override fun onReceiveValue(result: String?) {
                        // Only a result with the "open" prefix arms the close-on-return; any other
                        // result, or null, leaves the screen as it is.
                        if (result?.startsWith("open") == true) {
                            finishOnResume = true
                        }
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, the file opens in the external reader, the user comes back, and this resume
        // finishes the activity.
        if (finishOnResume) {
            requireActivity().finish()
            finishOnResume = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        readerView?.onStop()
    }

    companion object {
        fun newInstance(filePath: String): FileDisplayFragment {
            val fragment = FileDisplayFragment()
            val bundle = Bundle()
            bundle.putString("filePath", filePath)
            fragment.arguments = bundle
            return fragment
        }
    }
}
