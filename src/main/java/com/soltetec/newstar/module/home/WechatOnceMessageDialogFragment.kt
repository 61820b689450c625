/*
 * Shows a dialog with two image buttons. The go button opens the mini program through
 * MiniProgramShareUtils, records the entry with dialogEnterMiniProgram, then clears the
 * application's foreground flag and dismisses. The close button only clears that flag and
 * dismisses. newInstance takes no arguments, so the dialog carries no state, and getTheme styles
 * it with R.style.LoginDialog.
 */
package com.soltetec.newstar.module.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.support.utils.MiniProgramShareUtils
import com.sina.ggt.sensorsdata.dialogEnterMiniProgram

class WechatOnceMessageDialogFragment : AppCompatDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): WechatOnceMessageDialogFragment {
            return WechatOnceMessageDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_wechat_once_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_go_wechat).setOnClickListener { goWechat() }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Both exit paths reset the foreground flag before dismissing, so it is cleared
            // whichever button the user taps.
            NBApplication.getInstance().setInForeground(false)
            dismiss()
        }
    }

    private fun goWechat() {
        MiniProgramShareUtils.openMiniProgram(context)
        dialogEnterMiniProgram()
        NBApplication.getInstance().setInForeground(false)
        dismiss()
    }

    override fun getTheme(): Int = R.style.LoginDialog
}
