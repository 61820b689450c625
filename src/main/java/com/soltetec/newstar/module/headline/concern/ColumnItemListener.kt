/*
 * Callbacks a column list raises when an item or its follow control is tapped, or when the user
 * asks to retry.
 */
package com.soltetec.newstar.module.headline.concern

import com.sina.ggt.httpprovider.data.news.ColumnResDTO

interface ColumnItemListener {

    fun onItemClick(column: ColumnResDTO?)

    fun onFollowClick(column: ColumnResDTO?)

    fun onRetry()
}
