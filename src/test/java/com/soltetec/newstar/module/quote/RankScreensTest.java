/*
 * Opens the plate-ranking, plate-component, stock-cloud detail and KCPercentActivity screens with
 * the extras their launchers read, then waits through QuoteStandIn.shows for the expected names.
 * Ordering and exclusions are then checked on Host.visibleTexts. One test binds a
 * QuoteListRankAdapter row directly to check how a market value is formatted.
 */
package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail.StockCloudDetailActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListRankAdapter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteRankPage;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.BKPlateRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.starmarket.KCPercentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The plate rankings, a plate's stocks, the stock cloud and the STAR list, through the stand-in. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RankScreensTest {

    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void plateRankListsTheConceptsByTheirChangeAndTheCloudAPlatesStocks() throws Exception {
        // The "position" extra picks the ranking's page; the pager check below confirms it landed
        // on page 1.
        Activity rank = host.start(new Intent(context, BKPlateRankActivity.class).putExtra("position", 1));
        assertTrue(QuoteStandIn.texts(rank).toString(), QuoteStandIn.shows(host, rank, "板块排行", "锂电池", "金融科技", "芯片"));
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.view_pager)).getCurrentItem());
        // The concepts by their change now: the battery stocks rise, the chip stocks fall.
        List<String> texts = Host.visibleTexts(rank);
        // Both names were already shown, so neither indexOf is -1 and the comparison tests the
        // order: a rising plate ranks above a falling one.
        assertTrue(texts.toString(), texts.indexOf("锂电池") < texts.indexOf("芯片"));
        assertFalse(texts.toString(), texts.contains("银行"));

        // The stock cloud's detail reads its plate, query time, limit, title, type and code from
        // these extras; the title doubles as an expected text on the screen.
        Activity plate = host.start(new Intent(context, StockCloudDetailActivity.class)
                .putExtra("key_plat_ei", 21).putExtra("key_qry_tm", 0).putExtra("key_lmt", 0)
                .putExtra("key_title_name", "锂电池").putExtra("bk_type", 2).putExtra("key_code", "21"));
        assertTrue(QuoteStandIn.texts(plate).toString(), QuoteStandIn.shows(host, plate, "宁德时代", "比亚迪"));
    }

    @Test
    public void plateComponentsShowTheirStocksAndCloseOnBack() throws Exception {
        Activity rank = host.start(new Intent(context, QuoteRankActivity.class).putExtra("title", "银行")
                .putExtra("rankPage", QuoteRankPage.BK_PLATE_COMPONENT).putExtra("extra", "BK0475"));
        assertTrue(QuoteStandIn.texts(rank).toString(), QuoteStandIn.shows(host, rank, "银行", "平安银行", "招商银行"));
        // The component list holds only the plate's own stocks, so a stock of another plate must
        // be absent.
        assertFalse(QuoteStandIn.texts(rank).contains("贵州茅台"));
        // The back button must close the screen itself; finishing is checked right away, without
        // running the host.
        rank.findViewById(R.id.iv_back).performClick();
        assertTrue(rank.isFinishing());
    }

    @Test
    public void starMarketComponentsShowTheBoardsStocks() throws Exception {
        Activity star = host.start(KCPercentActivity.Companion.createIntent(context, "percent"));
        assertTrue(QuoteStandIn.texts(star).toString(), QuoteStandIn.shows(host, star, "科创板成分股", "中芯国际", "金山办公", "中微公司"));
    }

    @Test
    public void theMarketValueTabShowsTheSharesTimesThePrice() {
        QuoteListRankAdapter adapter = new QuoteListRankAdapter();
        // The sort config names the market-value tab, so the row's value column shows market value
        // instead of the change.
        adapter.setSortConfig(new RankSortConfig("市值榜", "市值", "percent", SortType.DES));
        // One billion shares at 12.50: a market value of 125 亿.
        adapter.setNewData(Arrays.asList(new SimpleQuote("阿里巴巴", "BABA", "us", "NYSE", 12.5, 1.2, 0, 0, 1e9)));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("125.00亿", ((TextView) row.itemView.findViewById(R.id.tv_percent)).getText().toString());
    }
}
