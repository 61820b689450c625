/*
 * Builds a MessageDialog from the given settings, tags it with the source and shows it.
 */
package com.soltetec.newstar.support.utils

import android.content.Context
import com.soltetec.newstar.support.widget.MessageDialog

object DialogHelper {
    @JvmStatic
    fun showDialog(
        context: Context, type: Int,
        source: String?,
        title: String?,
        titleGravity: Int,
        action: String?,
        btnText: String?
    ) {
        // A null action becomes an empty string before it reaches MessageDialog.
        var actionText = action
        if (actionText == null) {
            actionText = ""
        }
        val messageDialog = MessageDialog(context, type, title, titleGravity, actionText, btnText)
        messageDialog.setSource(source)
        if (!messageDialog.isShowing) {
            messageDialog.show()
        }
    }
}
