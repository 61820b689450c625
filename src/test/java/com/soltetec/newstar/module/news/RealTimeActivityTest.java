package com.soltetec.newstar.module.news;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.nortevio.appframework.widget.TitleBar;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeActivity;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeFragment;
import com.soltetec.newstar.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 7x24 news screen. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeActivityTest {

    private final Host host = new Host();

    private RealTimeFragment open() throws Exception {
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), RealTimeActivity.class));
        host.run(Duration.ofSeconds(2));
        // The first load fails before a page is handed in, as the server would have answered.
        Callers.awaitText(host, activity, "加载失败，点击重试");
        return (RealTimeFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(RealTimeFragment.class.getSimpleName());
    }

    @Test
    public void realTimeNewsShowsTheFailedLoad() throws Exception {
        RealTimeFragment fragment = open();
        List<String> texts = Host.visibleTexts(fragment.requireActivity());
        assertTrue(texts.toString(), texts.contains("加载失败，点击重试"));
    }

    @Test
    public void aNewsItemShowsItsTextAndStocksAndOpensAsAFlashArticle() throws Exception {
        RealTimeFragment fragment = open();
        long now = System.currentTimeMillis();
        String stocks = "[{\\\"name\\\":\\\"平安银行\\\",\\\"symbol\\\":\\\"sz000001\\\",\\\"market\\\":\\\"sz\\\"},"
                + "{\\\"name\\\":\\\"苹果\\\",\\\"symbol\\\":\\\"AAPL\\\",\\\"market\\\":\\\"us\\\"}]";
        RecommendInfo news = new Gson().fromJson("{\"newsId\":\"N724\",\"content\":\"央行宣布降准0.5个百分点\",\"showTime\":" + now
                + ",\"sortTimestamp\":" + now + ",\"attribute\":{\"stock\":\"" + stocks + "\"}}", RecommendInfo.class);
        fragment.showContent();
        fragment.refreshData(Collections.singletonList(news));
        host.run(Duration.ofSeconds(1));
        Activity activity = fragment.requireActivity();
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains(news.content) && texts.contains("平安银行"));
        assertTrue(texts.toString(), !texts.contains("苹果"));

        activity.findViewById(R.id.ll_container).performClick();
        Activity article = host.startNext();
        assertTrue("article opened, not " + article, article instanceof WebViewActivity);
        host.run(Duration.ofSeconds(1));
        assertEquals("7x24快讯", ((TitleBar) article.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
    }
}
