/*
 * Implemented by view holders that TabDragCallback lets drag and notifies.
 */
package com.soltetec.newstar.module.headline.topnews.selecttab

/**
 * 条目被拖起、放下时的回调
 */
interface DragStateAware {
    fun onItemSelected()

    fun onItemCleared()
}
