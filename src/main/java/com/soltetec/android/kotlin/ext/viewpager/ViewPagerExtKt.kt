/*
 * Builds PageChangeListener instances and registers page-selected handlers on a ViewPager.
 */
package com.soltetec.android.kotlin.ext.viewpager

import androidx.viewpager.widget.ViewPager

fun pageChangeListener(block: (PageChangeListener) -> Unit): PageChangeListener {
    // also runs the configuring block on the new listener and returns that same listener.
    return PageChangeListener().also(block)
}

fun ViewPager.onPageSelected(block: (position: Int) -> Unit) {
    // Each call adds a fresh listener, so calling twice makes both handlers fire per selection.
    addOnPageChangeListener(pageChangeListener {
        it.setOnPageSelected(
            object : Function1<Int, Unit> {
                override fun invoke(it: Int) {
                    block.invoke(it)
                }
            })
    })
}

/**
 * Adds a listener that only reports page selections.
 */
fun ViewPager.addOnPageSelectedListener(block: (position: Int) -> Unit) {
    onPageSelected(block)
}
