package com.soltetec.newstar.module.headline;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.detail.SpecialTopicActivity;
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.headline.section.SectionDetailActivity;
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity;
import com.soltetec.newstar.module.headline.specialtopic.ColumnDetailActivity;
import com.soltetec.newstar.module.headline.viewpoint.detail.ViewPointDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The headline screens, each opened as its callers open it; with no server they show their error states. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineScreensTest {

    private static final String LOAD_FAILED = "加载失败，点击重试";

    private final Host host = new Host();

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void specialTopicShowsItsKnownTitleAndRetriesAfterAFailedLoad() throws Exception {
        Activity topic = open(Callers.intentOf(a -> a.startActivity(SpecialTopicActivity.Companion.createIntent(a, "xlhxg.tj.mrfp"))));
        assertEquals("每日复盘", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        Callers.awaitText(host, topic, LOAD_FAILED);
        assertTrue(Host.visibleTexts(topic).contains(LOAD_FAILED));
        Callers.tapRetry(topic);
        assertFalse("loading again", Host.visibleTexts(topic).contains(LOAD_FAILED));
        Callers.awaitText(host, topic, LOAD_FAILED);
        assertTrue(Host.visibleTexts(topic).contains(LOAD_FAILED));
    }

    @Test
    public void videoDetailSwitchesItsCommentOrder() throws Exception {
        Activity video = open(Callers.intentOf(a -> VideoDetailActivity.Companion.start(a, "N1", "headline_recommend")));
        TextView sort = video.findViewById(R.id.sort);
        assertEquals("按最新", sort.getText().toString());
        sort.performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals("按最热", sort.getText().toString());
    }

    @Test
    public void publisherHomeShowsTheFailedLoad() throws Exception {
        Activity publisher = open(Callers.intentOf(a -> PublisherHomeActivity.LAUNCHER.start(a, "A1")));
        Callers.awaitText(host, publisher, LOAD_FAILED);
        assertTrue(Host.visibleTexts(publisher).contains(LOAD_FAILED));
    }

    @Test
    public void sectionDetailShowsTheFailedLoadAndGoesBack() throws Exception {
        Activity section = open(Callers.intentOf(a -> SectionDetailActivity.start(a, "C1", "Column", "other")));
        Callers.awaitText(host, section, LOAD_FAILED);
        assertTrue(Host.visibleTexts(section).contains(LOAD_FAILED));
        section.findViewById(R.id.ivBackWhite).performClick();
        assertTrue(section.isFinishing());
    }

    @Test
    public void columnDetailOpensAsTheSectionScreen() throws Exception {
        Activity column = open(Callers.intentOf(a -> a.startActivity(ColumnDetailActivity.createIntent(a, "C1", "headline_recommend"))));
        Callers.awaitText(host, column, LOAD_FAILED);
        assertTrue(Host.visibleTexts(column).contains(LOAD_FAILED));
    }

    @Test
    public void themeDetailShowsTheFailedLoad() throws Exception {
        Activity theme = open(Callers.intentOf(a -> ThemeDetailActivity.launch(a, "T1", "Theme", "ticai_search")));
        Callers.awaitText(host, theme, LOAD_FAILED);
        assertTrue(Host.visibleTexts(theme).contains(LOAD_FAILED));
    }

    @Test
    public void viewPointDetailShowsTheFailedLoad() throws Exception {
        Activity viewPoint = open(Callers.intentOf(a -> ViewPointDetailActivity.start(a, "V1", false)));
        Callers.awaitText(host, viewPoint, LOAD_FAILED);
        List<String> texts = Host.visibleTexts(viewPoint);
        assertTrue(texts.toString(), texts.contains(LOAD_FAILED));
        assertFalse(viewPoint.isFinishing());
    }
}
