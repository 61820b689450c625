package com.soltetec.newstar.module.quote.stockbar;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.stockbar.post.PostActivity;
import com.soltetec.newstar.module.quote.stockbar.postdetail.StockBarPointDetailActivity;
import com.soltetec.newstar.module.simulateStock.ContestSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/** An index's stock bar through the stand-in: its posts, a new post that shows in the list, a comment on it. */
@RunWith(BackendRunner.class)
public class StockBarTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        ContestSteps.signedOut();
    }

    @Test
    public void stockBarShowsPostsTakesANewOneAndItsComment() throws Exception {
        Stock stock = new Stock();
        stock.name = "上证指数";
        stock.symbol = "000001";
        stock.market = "sh";
        Activity detail = host.start(QuotationDetailActivity.createStockIntent(RuntimeEnvironment.getApplication(), stock));
        host.run(Duration.ofSeconds(2));
        MarketViews.tapText(detail, "股圈");
        MarketViews.awaitText(host, detail, "指数站上3000点");
        assertTrue(Host.visibleTexts(detail).toString(), Host.visibleTexts(detail).containsAll(
                java.util.Arrays.asList("指数站上3000点", "短线看法")));

        // Posting asks a guest to log in first.
        detail.findViewById(R.id.btn_publish).performClick();
        host.run(Duration.ofSeconds(1));
        ContestSteps.signIn(host, host.startNext(), "13900006001");
        MarketViews.clearTapGuard();
        detail.findViewById(R.id.btn_publish).performClick();
        host.run(Duration.ofSeconds(1));
        Activity write = host.startNext();
        assertTrue(String.valueOf(write), write instanceof PostActivity);
        ((EditText) write.findViewById(R.id.et_title)).setText("回调加仓");
        ((EditText) write.findViewById(R.id.et_content)).setText("年报预增，回调就是机会");
        ((TextView) write.findViewById(com.soltetec.kepler.R.id.tv_title_right)).performClick();
        MarketViews.runUntil(host, write::isFinishing, Duration.ofSeconds(20));
        MarketViews.awaitText(host, detail, "回调加仓");

        // The new post, opened, takes a comment.
        MarketViews.clearTapGuard();
        MarketViews.tapText(detail, "年报预增，回调就是机会");
        host.run(Duration.ofSeconds(1));
        Activity post = host.startNext();
        assertTrue(String.valueOf(post), post instanceof StockBarPointDetailActivity);
        MarketViews.awaitText(host, post, "回调加仓");
        ((EditText) post.findViewById(R.id.et_def_keyboard_chat)).setText("说得对");
        post.findViewById(R.id.btn_def_keyboard_send).performClick();
        MarketViews.awaitText(host, post, "说得对");
        assertTrue(Host.visibleTexts(post).toString(), Host.visibleTexts(post).contains("说得对"));
    }
}
