/*
 * Confirm dialog that reuses the shared layout but swaps in the video title and body strings. The
 * callbacks and buttons come from ConfirmDialog.
 */
package com.soltetec.newstar.base.dialog.permission

import android.content.Context
import android.widget.TextView
import com.soltetec.newstar.base.R
import com.soltetec.newstar.base.support.widget.MediumBoldTextView

class VideoDialog(context: Context, override val listener: (Boolean) -> Unit) : ConfirmDialog(context, listener) {
    override fun initViews() {
        // Safe calls leave the text unchanged if the view is absent.
        findViewById<MediumBoldTextView>(R.id.mtv_title)?.setText(context.getString(R.string.video_dialog))
        findViewById<TextView>(R.id.tv_content)?.setText(context.getString(R.string.video_content))
    }
}
