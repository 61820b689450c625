/*
 * Single callback handed to PanKouViewHolder to be notified of a more action.
 */
package com.soltetec.newstar.module.quote.detail.pankou

interface MoreListener {
    fun more()
}
