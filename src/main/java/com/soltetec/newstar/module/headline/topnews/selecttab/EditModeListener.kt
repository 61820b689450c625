package com.soltetec.newstar.module.headline.topnews.selecttab

/**
 * 频道列表编辑状态回调
 */
interface EditModeListener {
    fun setEditMode(isEdit: Boolean)

    /**
     * position is the index in my channels of the tab picked, or -1 for none.
     */
    fun setEditModeAt(isEdit: Boolean, position: Int)
}
