/*
 * Tests a singleton store that remembers in shared preferences which authors had an audio banner
 * saved on the current day, and its minutes-and-seconds duration formatter. Each test writes the
 * same preference file and key the store reads, so seeding or clearing that string first decides
 * what the store starts with.
 */
package com.soltetec.newstar.module.headline.publisher;

import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.headline.publisher.util.AudioBannerStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The banners remembered for the publishers watched today, and the audio duration format. */
@RunWith(RobolectricTestRunner.class)
public class AudioBannerStoreTest {

    @Test
    public void aBannerSavedTodayIsFoundForItsAuthorOnly() {
        // Empties the stored list first, so an entry left by another test cannot make the lookup
        // for "B2" succeed.
        SpUtils.saveString("audio_banner_data", "audio_banner_kay", "");
        AudioBannerStore.INSTANCE.saveBanner("A1");
        assertNotNull(AudioBannerStore.INSTANCE.findBanner("A1"));
        assertNull(AudioBannerStore.INSTANCE.findBanner("B2"));
    }

    @Test
    public void aBannerFromAnEarlierDayClearsTheStore() {
        // Going back 26 hours always lands on an earlier calendar day, even across a 25-hour
        // daylight-saving day, which a plain 24 hours would not guarantee.
        long yesterday = System.currentTimeMillis() - 26L * 60 * 60 * 1000;
        SpUtils.saveString("audio_banner_data", "audio_banner_kay",
                "[{\"authorId\":\"A1\",\"timestamp\":" + yesterday + "}]");
        assertNull(AudioBannerStore.INSTANCE.findBanner("A1"));
        assertEquals("", SpUtils.getString("audio_banner_data", "audio_banner_kay", ""));
    }

    @Test
    public void durationsShowTwoDigitMinutesAndSeconds() {
        // 65 000 ms is 65 s, which is 1 minute and 5 seconds, each padded to two digits. 754 000
        // ms is 754 s, which is 12 minutes and 34 seconds.
        assertEquals("01:05", AudioBannerStore.INSTANCE.formatDuration(65_000L));
        assertEquals("12:34", AudioBannerStore.INSTANCE.formatDuration(754_000L));
    }
}
