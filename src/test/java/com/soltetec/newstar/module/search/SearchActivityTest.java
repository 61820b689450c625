package com.soltetec.newstar.module.search;

import android.app.Activity;
import android.widget.EditText;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.search.event.SearchFinishedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search screen in its common mode and in the chat's stock-picking mode. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Host host = new Host();

    public static class Finished {
        final List<SearchFinishedEvent> events = new ArrayList<>();

        @Subscribe
        public void onFinished(SearchFinishedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void typingAKeywordSwitchesFromTheHomePageToTheResultTabs() throws Exception {
        Activity search = host.start(Callers.intentOf(a -> a.startActivity(SearchActivity.Companion.newIntent(a, "main"))));
        host.run(Duration.ofSeconds(2));
        EditText input = search.findViewById(R.id.et_search);
        assertEquals(search.getString(R.string.text_search_hint), input.getHint().toString());
        assertTrue(search.findViewById(R.id.fl_search_home).isShown());

        input.setText("平安");
        host.run(Duration.ofSeconds(3));
        assertFalse(search.findViewById(R.id.fl_search_home).isShown());
        List<String> texts = Host.visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("股票") && texts.contains("板块") && texts.contains("资讯"));

        search.findViewById(R.id.tv_search_right).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void chatModeHandsBackTheChosenStocksWhenDone() throws Exception {
        Finished listener = new Finished();
        EventBus.getDefault().register(listener);
        try {
            Activity search = host.start(Callers.intentOf(a -> a.startActivity(SearchActivity.Companion.createIntent(a, SearchMode.CHAT, "club"))));
            host.run(Duration.ofSeconds(2));
            assertEquals(search.getString(R.string.text_search_hint_stock),
                    ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
            search.findViewById(R.id.tv_search_right).performClick();
            assertTrue(search.isFinishing());
            assertEquals(1, listener.events.size());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
