/*
 * Turns a JSON array string into a KeyValueItem list with Gson, using a TypeToken to keep the
 * generic type.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sina.ggt.httpprovider.data.KeyValueItem

object LabelParser {
    fun parseLabels(it: String): List<KeyValueItem> {
        return Gson().fromJson(it, object : TypeToken<List<KeyValueItem>>() {}.type)
    }
}
