/*
 * Measures, clears and formats the size of the app's cache directory. getFolderSize sums the size
 * recursively, and deleteDir removes the tree recursively. Both public entry points catch
 * failures, log them and return 0 or false. formatSize does not depend on the other methods; it
 * turns a byte count into a string ending in K, M, G or T.
 */
package com.soltetec.newstar.base.support.util

import android.content.Context
import com.nortevio.logutil.Logger
import java.io.File
import java.math.BigDecimal

class CacheUtils {

    companion object CacheManager {

        /**
         * 获取Glide的占用的缓存
         * @param context 上下文
         * @return Glide缓存大小
         */
        @JvmStatic
        fun getGlideImageCacheSize(context: Context): Long {
            return try {
                val cacheDir = context.cacheDir
                // The whole cacheDir is measured, so every file in it counts, not only images.
                getFolderSize(cacheDir)
            } catch (e: Exception) {
                Logger.error("getGlideImageCache", e)
                0
            }
        }

        /**
         * 清除Glide的缓存
         * @param context 上下文
         * @return Glide缓存是否成功
         */
        @JvmStatic
        fun clearGlideImageCache(context: Context): Boolean {
            return try {
                // deleteDir also deletes cacheDir itself once it is empty, so a true result means
                // the directory is gone.
                deleteDir(context.cacheDir)
            } catch (e: Exception) {
                Logger.error("clearGlideImageCache", e)
                false
            }
        }

        /**
         * 删除文件
         * @param file 需要删除的文件
         * @return 是否成功
         */
        private fun deleteDir(file: File?): Boolean {
            if (file != null && file.isDirectory) {
                val children = file.list()

                // Children go first because File.delete fails on a non-empty directory. The first
                // failure stops the walk and leaves the remaining entries in place.
                children.indices.forEach {
                    val success = deleteDir(File(file, children[it]))
                    if (!success) {
                        return false
                    }
                }
            }

            // A plain file skips the loop and is deleted here, and null yields false.
            return file != null && file.delete()
        }

        /**
         * 获取文件目录大小
         * @param file 文件或文件夹
         * @return 文件大小
         */
        @Throws(Exception::class)
        fun getFolderSize(file: File): Long {
            var size: Long = 0
            try {
                val fileList = file.listFiles()
                // Directories recurse and files add their length, so the result is the total bytes
                // of all files below, with the directory entries themselves adding nothing.
                for (i in fileList.indices) {
                    // 如果下面还有文件
                    size += if (fileList[i].isDirectory) {
                        getFolderSize(fileList[i])
                    } else {
                        fileList[i].length()
                    }
                }

            } catch (e: Exception) {
                // Any exception ends the scan here, and the bytes summed so far are returned
                // instead of being thrown.
                e.printStackTrace()
            }

            return size
        }

        /**
         * 格式化单位
         * @param size 文件的大小
         * @param decimalPlaces 保留几位小数
         * @return 格式化后的结果
         */
        @JvmStatic
        fun formatSize(size: Double, decimalPlaces: Int): String {
            // Each unit is 1024 of the one below, e.g. 1536000 bytes is 1500 K, or about 1.46 M,
            // shown as 1.46M when decimalPlaces is 2.
            val kiloByte = size / 1024
            // Anything under 1024 bytes shows as 0K whatever decimalPlaces is.
            if (kiloByte < 1) {
                return "0K"
            }

            val megaByte = kiloByte / 1024
            if (megaByte < 1) {
                val result1 = BigDecimal(kiloByte.toString())
                // Rounded half up.
                return result1.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K"
            }

            // Example: 3221225472 bytes gives 3145728 K, then 3072 M, then 3 G, printed as 3.00G
            // with two decimal places.
            val gigaByte = megaByte / 1024
            if (gigaByte < 1) {
                val result2 = BigDecimal(megaByte.toString())
                return result2.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M"
            }

            val teraBytes = gigaByte / 1024
            if (teraBytes < 1) {
                val result3 = BigDecimal(gigaByte.toString())
                return result3.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G"
            }

            // Only sizes of 1024 G or more reach here. This BigDecimal is built from the double
            // directly, not from its string form as in the branches above.
            val result4 = BigDecimal(teraBytes)
            return (result4.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "T")
        }
    }
}
