package com.soltetec.newstar.support.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    /**
     * Puts the fragment into the container, replacing what it held.
     */
    @JvmStatic
    fun showFragment(fragmentManager: FragmentManager, @IdRes containerId: Int, fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }
}
