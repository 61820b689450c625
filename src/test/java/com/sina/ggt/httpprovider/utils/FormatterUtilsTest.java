/*
 * Pins two formatters by example: read counts stay plain below ten thousand and scale to 万 or 亿
 * with one decimal, times within the last hour show as whole minutes ago, and a pattern-based
 * parse and format round-trip a wall-clock time.
 */
package com.sina.ggt.httpprovider.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Read counts and times as the news and live lists show them. */
@RunWith(RobolectricTestRunner.class)
public class FormatterUtilsTest {

    @Test
    public void readCountsScaleToWanAndYi() {
        assertEquals("9999", FormatterUtils.formatterReadCount(9999));
        // 25000 / 10000 gives 2.5万, an exact 10000 still keeps its .0, and 1,250,000,000 /
        // 100,000,000 gives 12.5亿.
        assertEquals("2.5万", FormatterUtils.formatterReadCount(25000));
        assertEquals("1.0万", FormatterUtils.formatterReadCount(10000));
        assertEquals("12.5亿", FormatterUtils.formatterReadCount(1_250_000_000L));
    }

    @Test
    public void recentTimesShowMinutesAndBeijingTimeRoundTrips() throws Exception {
        long now = System.currentTimeMillis();
        // The cases show minutes truncated but never below one: 30 s gives 1, 150 s gives 2 and 59
        // min 59 s gives 59.
        assertEquals("1分钟前", FormatterUtils.formatterShowTime(now - 30_000));
        assertEquals("2分钟前", FormatterUtils.formatterShowTime(now - 150_000));
        assertEquals("59分钟前", FormatterUtils.formatterShowTime(now - 59 * 60_000 - 59_000));
        long time = FormatterUtils.Companion.timeFormatter("yyyy-MM-dd HH:mm", "2024-03-01 09:30");
        assertEquals(1709256600000L, time);
        assertEquals("09:30", FormatterUtils.Companion.timeFormatter("HH:mm", time));
    }
}
