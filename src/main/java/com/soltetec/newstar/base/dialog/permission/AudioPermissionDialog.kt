/*
 * Confirm dialog that keeps the shared layout's own texts unchanged.
 */
package com.soltetec.newstar.base.dialog.permission

import android.content.Context

/**
 * 音频权限
 */

class AudioPermissionDialog(context: Context, override val listener: (Boolean) -> Unit) : ConfirmDialog(context, listener) {
    override fun initViews() {

    }
}
