package com.soltetec.newstar.support.utils

object FileUtils {

    /**
     * The last path segment, e.g. "/a/b/c.mp3" gives "c.mp3"; null gives "".
     */
    @JvmStatic
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        return path.substring(path.lastIndexOf('/') + 1)
    }
}
