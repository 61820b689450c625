/*
 * A gift track container that differs from its base only in the layout the base inflates and scans
 * for track rows.
 */
package com.soltetec.newstar.liveroom.support.widget.gift

import android.content.Context
import android.util.AttributeSet
import com.soltetec.newstar.liveroom.R

class GiftTrackLivingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GiftTrackView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.gift_view_text_track
    }
}
