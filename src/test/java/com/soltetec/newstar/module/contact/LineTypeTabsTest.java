/*
 * Builds a LineTypeTabContainer on a bare Robolectric activity and records every change its
 * listener reports as "type<previous:index", so each test can compare the whole history as
 * strings. Tabs are found by id inside the bar. caption reads a tab's text view, which the minute
 * group tab rewrites while one of its periods is current. The bar starts on the day tab.
 */
package com.soltetec.newstar.module.contact;

import android.app.Activity;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.widget.LineTypeTab;
import com.nortevio.stock.chart.widget.LineTypeTabContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The chart's line-type bar: which tab is current and what the chart is told on a switch. */
@RunWith(RobolectricTestRunner.class)
public class LineTypeTabsTest {

    private LineTypeTabContainer bar;
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new LineTypeTabContainer(activity, null);
        // Each entry holds the new type, the previous type and the index name; a switch from day
        // to week with MA is recorded as k1w<k1d:MA.
        bar.setOnLineTypeChangeListener((type, last, index) -> changes.add(type + "<" + last + ":" + index));
    }

    private LineTypeTab tab(int id) {
        return bar.findViewById(id);
    }

    private String caption(int id) {
        return ((TextView) tab(id).findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void tappingATabSelectsItAloneAndReportsThePreviousType() {
        // Before any tap, the day tab is already current and selected.
        assertSame(tab(R.id.tv_1d), bar.getCurrentTab());
        assertTrue(tab(R.id.tv_1d).isSelected());

        tab(R.id.tv_1w).performClick();

        assertSame(tab(R.id.tv_1w), bar.getCurrentTab());
        assertTrue(tab(R.id.tv_1w).isSelected());
        assertFalse(tab(R.id.tv_1d).isSelected());
        // One tap gives exactly one change, from k1d to k1w with index MA.
        assertEquals("[k1w<k1d:MA]", changes.toString());
    }

    @Test
    public void minutePeriodTakesOverTheGroupTabOnlyWhenItChanges() {
        // Choosing a period makes the minute group tab tv_5m current and puts the period's caption
        // on it.
        bar.onSubItemSelected("15分", LineType.k15m);
        assertSame(tab(R.id.tv_5m), bar.getCurrentTab());
        assertTrue(tab(R.id.tv_5m).isSelected());
        assertEquals("15分", caption(R.id.tv_5m));
        assertEquals(1, changes.size());
        assertTrue(changes.get(0), changes.get(0).startsWith("k15m<k1d"));

        // Choosing the same period again reports nothing, so the list stays at one entry.
        bar.onSubItemSelected("15分", LineType.k15m);
        assertEquals(1, changes.size());

        // Leaving the group tab puts its own caption back.
        tab(R.id.tv_AVG).performClick();
        assertFalse(tab(R.id.tv_5m).isSelected());
        assertEquals("分钟", caption(R.id.tv_5m));
    }

    @Test
    public void savedTaijiIndexGoesWithTheDayTabButNotWithThirtyMinutes() {
        // The saved index applies to day, 15-minute and 60-minute lines, so the day tab reports it
        // when it is chosen again.
        bar.setSaveK1dK15mK60mIndex("TJX");
        tab(R.id.tv_1w).performClick();
        tab(R.id.tv_1d).performClick();
        // changes.get(0) is the switch to week; get(1) is the switch back to day, which now
        // carries TJX instead of MA.
        assertEquals("k1d<k1w:TJX", changes.get(1));

        bar.onSubItemSelected("30分", LineType.k30m);
        // Thirty minutes is not among the saved-index types, so MA is reported.
        assertEquals("k30m<k1d:MA", changes.get(2));
    }

    @Test
    public void dayLineIndexPicksTheDayTab() {
        // With the day type, the index name picks the tab: DK and KP have tabs of their own, while
        // another name such as TJQ falls back to the day tab.
        bar.updateSelection(LineType.k1d, "DK");
        assertSame(tab(R.id.tv_dk), bar.getCurrentTab());
        bar.updateSelection(LineType.k1d, "KP");
        assertSame(tab(R.id.tv_kp), bar.getCurrentTab());
        bar.updateSelection(LineType.k1d, "TJQ");
        assertSame(tab(R.id.tv_1d), bar.getCurrentTab());
    }

    @Test
    public void aNullDayLineIndexSelectsNoTab() {
        // With a null index, none of the three day-line tabs is selected.
        bar.updateSelection(LineType.k1d, null);
        assertFalse(tab(R.id.tv_1d).isSelected());
        assertFalse(tab(R.id.tv_kp).isSelected());
        assertFalse(tab(R.id.tv_dk).isSelected());
    }
}
