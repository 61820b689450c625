/*
 * An event carrying gift info and a flag saying whether to show the gift dialog.
 */
package com.soltetec.newstar.liveroom.event

import com.sina.ggt.httpprovider.data.GiftInfo

data class ShowGiftDialogEvent(val giftInfo: GiftInfo, val showDialog: Boolean)
