/*
 * Decodes a drawable resource into a bitmap and saves it under the name living_room_screen_shot,
 * returning the saved file's absolute path.
 */
package com.soltetec.newstar.liveroom.util

import android.content.Context
import android.graphics.BitmapFactory
import com.nortevio.support.core.utils.BitmapFileSaver

/**
 * @see 截图助手类
 */
class ScreenshotHelper {

    companion object {
        fun saveScreenshot(context: Context, resId: Int): String? {
            val bitmap = BitmapFactory.decodeResource(context.resources, resId)
            // Any exception from saving is printed and turned into null, so callers get null on
            // failure.
            val file = try {
                BitmapFileSaver.saveBitmap(
                    context, bitmap, "living_room_screen_shot"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return file?.absolutePath
        }
    }

}
