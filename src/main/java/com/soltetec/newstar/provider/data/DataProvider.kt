package com.soltetec.newstar.provider.data

import com.github.mikephil.charting.data.Entry
import com.soltetec.newstar.module.report.adapter.EmotionTurnGroup

/**
 * Data for the research-report emotion cards. No request in the app serves these series, so both
 * lists are empty and the cards show their empty states (EmotionTurnListFragment shows its empty
 * view, the emotion chart draws no line).
 */
object DataProvider {

    /**
     * Points of the report emotion line, x = day index, y = emotion value.
     */
    @JvmStatic
    fun getEmotionData(): List<Entry> = emptyList()

    /**
     * Emotion turning points, newest first.
     */
    @JvmStatic
    fun getEmotionTurnGroups(): List<EmotionTurnGroup> = emptyList()
}
