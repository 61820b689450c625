package com.soltetec.newstar.base.support.widget.loading

import android.content.Context

/**
 * The same loading dialog as widget.dialog.LoadingDialog.
 */
class LoadingDialog(context: Context) : com.soltetec.newstar.base.support.widget.dialog.LoadingDialog(context)
