package com.soltetec.newstar.provider.data

import com.github.mikephil.charting.data.Entry
import com.google.gson.Gson
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.report.adapter.EmotionTurnGroup

/**
 * Data for the research-report emotion cards, shipped with the app (res/raw/report_emotion.json):
 * the emotion series and the emotion turning points.
 */
object DataProvider {

    private class EmotionData(val emotion: List<Float>?, val turnGroups: List<EmotionTurnGroup>?)

    private val data: EmotionData by lazy {
        NBApplication.getInstance().resources.openRawResource(R.raw.report_emotion).reader().use {
            Gson().fromJson(it, EmotionData::class.java)
        }
    }

    /**
     * Points of the report emotion line, x = day index, y = emotion value.
     */
    @JvmStatic
    fun getEmotionData(): List<Entry> = data.emotion.orEmpty().mapIndexed { day, value -> Entry(day.toFloat(), value) }

    /**
     * Emotion turning points, newest first.
     */
    @JvmStatic
    fun getEmotionTurnGroups(): List<EmotionTurnGroup> = data.turnGroups.orEmpty()
}
