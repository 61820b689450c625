/*
 * Wraps a NewPreviousVideo with a row type so a multi-type list adapter can pick its layout, using
 * the two type constants below.
 */
package com.soltetec.newstar.module.newlive.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.NewPreviousVideo

class PreviousVideoItem(val video: NewPreviousVideo, val type: Int) : MultiItemEntity {
    override fun getItemType(): Int = type

    companion object ItemTypes {
        var liveType = 1
            private set
        var teacherType = 2
            private set
    }
}
