/*
 * Parses JSON text into a LinkNewsModel with Gson, returning a new empty LinkNewsModel when
 * parsing throws.
 */
package com.soltetec.newstar.module.newlive.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sina.ggt.httpprovider.data.LinkNewsModel

class LinkNewsParser {
    companion object {
        fun parse(text: String?): LinkNewsModel {
            return try {
                val liveNews: LinkNewsModel = Gson().fromJson(text, LinkNewsTypeToken().type)
                return liveNews
            } catch (e: Exception) {
                return LinkNewsModel()
            }
        }

        /**
         * The TypeToken subclass carries the target type that Gson needs.
         */
        private class LinkNewsTypeToken : TypeToken<LinkNewsModel>()
    }
}
