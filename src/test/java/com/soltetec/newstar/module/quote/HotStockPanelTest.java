package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.soltetec.backend.QuoteSocketServer;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quotation.optional.hotstock.HotStockAdapter2;
import com.soltetec.newstar.module.quotation.optional.hotstock2.OptionalStockCache;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 自选 tab's hot-stock panel: the hot stocks under the header, the watch list's rows below it. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HotStockPanelTest {

    private final Host host = new Host();

    /** The watch list is kept in memory across tests; none is left for the next. */
    @After
    public void emptyWatchList() {
        OptionalStockManager.clear();
    }

    @Test
    public void hotStockPanelListsTheHotStocksAndClosingItShowsTheRowsAgain() throws Exception {
        MainActivity.currentTab = MainActivity.TAB_HOME;
        UserHelper.getInstance().updateUser(null, false);
        OptionalStockManager.clear();
        QuoteStandIn.connectQuotes();
        // A stock that search finds, added to the watch list: its row has its live quote.
        Stock found = new Stock();
        found.name = "华辰电子";
        found.market = "sh";
        found.symbol = "600101";
        OptionalStockManager.add(found);
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("selected_tab", MainActivity.TAB_OPTIONAL));
        host.run(Duration.ofSeconds(3));
        assertTrue(Host.visibleTexts(main).toString(), QuoteStandIn.showsLive(host, main, List.of("华辰电子"), "sh600101"));

        // Opened, the panel shows three hot stocks (signed out, the first is a prompt to sign in);
        // the watch list's rows stay on the screen below it.
        // The header's hot-stock line shows one of them; a tap on it reaches its row.
        TextView line = main.findViewById(R.id.tv_hot_stock_company);
        MarketViews.runUntil(host, () -> line.isShown() && line.length() > 0, Duration.ofSeconds(20));
        assertEquals(main.findViewById(R.id.rl_hot_stock), line.getParent());
        // The line shows its stock's price as the socket sends it.
        TextView linePrice = main.findViewById(R.id.tv_hot_stock_price);
        MarketViews.runUntil(host, () -> showsSocketPrice(linePrice, lineStock(main)), Duration.ofSeconds(20));
        assertTrue(line.getText() + " " + linePrice.getText(), showsSocketPrice(linePrice, lineStock(main)));
        ((View) line.getParent()).performClick();
        RecyclerView hot = main.findViewById(R.id.recycler_view_hot_stock);
        MarketViews.runUntil(host, () -> hot.isShown() && hot.getChildCount() == 3, Duration.ofSeconds(20));
        assertEquals(3, hot.getChildCount());
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("登录后查看", "换一换", "收起", "华辰电子")));
        // Each of them shows its price as the socket sends it, with its change.
        MarketViews.runUntil(host, () -> panelShowsSocketPrices(hot), Duration.ofSeconds(20));
        assertTrue(Host.visibleTexts(main).toString(), panelShowsSocketPrices(hot));
        View rows = main.findViewById(R.id.view_pager_optional);
        assertTrue(rows.getHeight() > 0);

        // Closed, the panel is gone and the rows fill the page again.
        MarketViews.tapText(main, "收起");
        host.run(Duration.ofSeconds(1));
        assertFalse(hot.isShown());
        texts = Host.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("华辰电子") && !texts.contains("换一换"));
        assertTrue(rows.getHeight() > 0);

        // Tapped again, the line opens the panel again.
        ((View) line.getParent()).performClick();
        MarketViews.runUntil(host, hot::isShown, Duration.ofSeconds(5));
        assertTrue(Host.visibleTexts(main).contains("换一换"));
    }

    @Test
    public void signedOutTheRowThatShowedTheSignInPromptShowsTheNextStockPlainly() {
        UserHelper.getInstance().updateUser(null, false);
        Context context = RuntimeEnvironment.getApplication();
        HotStockAdapter2 adapter = new HotStockAdapter2(context);
        Stock first = new Stock();
        first.name = "华辰电子";
        first.market = "sh";
        first.symbol = "600101";
        Stock second = new Stock();
        second.name = "华辰重工";
        second.market = "sh";
        second.symbol = "600201";
        adapter.setStocks(new ArrayList<>(List.of(first, second)));
        HotStockAdapter2.HotStockViewHolder row = adapter.createHolder(new FrameLayout(context), 0);
        int plainColor = row.getNameView().getCurrentTextColor();
        adapter.bindHolder(row, 0);
        assertEquals("登录后查看", row.getNameView().getText().toString());

        // Scrolled, the same row view shows the second stock: without the lock and in plain text.
        adapter.bindHolder(row, 1);
        assertEquals("华辰重工", row.getNameView().getText().toString());
        assertNull(row.getNameView().getCompoundDrawables()[0]);
        assertEquals(plainColor, row.getNameView().getCurrentTextColor());
    }

    /** The hot stocks that the panel and the line show: the first three of the app's hot list that are not gold. */
    private static List<Stock> hotStocks() {
        return OptionalStockCache.INSTANCE.getLocalStocks().stream()
                .filter(stock -> !"SSGE".equalsIgnoreCase(stock.exchange)).limit(3).collect(Collectors.toList());
    }

    /** The hot stock the line shows now: signed out, the first one reads as the prompt to sign in. */
    private static Stock lineStock(Activity main) {
        String name = ((TextView) main.findViewById(R.id.tv_hot_stock_company)).getText().toString();
        return hotStocks().stream().filter(stock -> name.equals(stock.name)).findFirst()
                .orElse("登录后查看".equals(name) ? hotStocks().get(0) : null);
    }

    private static boolean panelShowsSocketPrices(RecyclerView hot) {
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = hot.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                return false;
            }
            View row = holder.itemView;
            Stock stock = hotStocks().get(i);
            if (!showsSocketPrice(row.findViewById(R.id.tv_current_price), stock)
                    || ((TextView) row.findViewById(R.id.tv_up_down_percent)).getText().toString().equals("--")) {
                return false;
            }
        }
        return true;
    }

    /** Whether the price is the one the socket sent last for the stock. */
    private static boolean showsSocketPrice(TextView price, Stock stock) {
        Double sent = stock == null ? null : QuoteSocketServer.get().lastPrice(stock.getMarketCode());
        return sent != null && Math.abs(Double.parseDouble(price.getText().toString()) - sent) < 0.005;
    }
}
