/*
 * Receives parsed quote messages from the socket handler and pushes them into the app. Every
 * callback calls super first and ignores null input. For stock data, it resolves the incoming
 * stock to the app's own Stock through resolveStock and merges the new part in with copy, creating
 * the holder when it is absent. It then saves some parts through StockDbManager and posts a
 * StockItem carrying that stock and an integer that differs per callback. Order book (Mmp) and
 * broker data skip the resolving step and are posted twice, once keyed by market code and once by
 * stock.
 */
package com.soltetec.newstar.module.market;

import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.db.StockDbManager;
import com.lorneza.socketprovider.handler.QuoteMessageHandler;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.bean.MarketBrokerBean;
import com.soltetec.newstar.provider.bean.NamedMmpBean;
import com.soltetec.newstar.provider.bean.StockBrokerBean;
import com.soltetec.newstar.provider.bean.StockMmpBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuoteSocketListener extends QuoteMessageHandler {
    @Override
    protected void onQuoteLines(Stock stock, List<String> lines) {
        // Leaves quote lines to the parent; no event is posted.
        super.onQuoteLines(stock, lines);
    }

    @Override
    protected void onStatus(Stock stock, int status) {
        super.onStatus(stock, status);
        // A zero status is handled like a missing stock: nothing is changed or posted.
        if (stock == null || status == 0) {
            return;
        }
        // Writes into the resolved object, so every holder of that Stock sees the new status. The
        // status is not saved to the database.
        Stock new_stock = NBApplication.getInstance().resolveStock(stock);
        new_stock.status = status;
        EventBus.getDefault().post(new StockItem(new_stock, 7));
    }

    @Override
    protected void onStatic(Stock stock, Stock.Static param) {
        super.onStatic(stock, param);
        if (stock == null || param == null) {
            return;
        }
        Stock new_stock = NBApplication.getInstance().resolveStock(stock);
        // The holder is created on first use; copy then merges param into it rather than replacing
        // it.
        if (new_stock.astatic == null) {
            new_stock.astatic = new Stock.Static();
        }
        new_stock.astatic.copy(param);
        // Saves both the stock row and its static part before the event is posted.
        StockDbManager.getInstance().saveStock(new_stock);
        StockDbManager.getInstance().saveStatic(new_stock);
        EventBus.getDefault().post(new StockItem(new_stock, 4));
    }

    @Override
    protected void onStatistics(Stock stock, Stock.Statistics param) {
        super.onStatistics(stock, param);
        if (stock == null || param == null) {
            return;
        }
        Stock new_stock = NBApplication.getInstance().resolveStock(stock);
        if (new_stock.statistics == null) {
            new_stock.statistics = new Stock.Statistics();
        }
        new_stock.statistics.copy(param);

        // Only the statistics part is saved here.
        StockDbManager.getInstance().saveStatistics(new_stock);
        EventBus.getDefault().post(new StockItem(new_stock, 5));
    }

    @Override
    protected void onDynaQuotation(Stock stock, DynaQuotation param) {
        super.onDynaQuotation(stock, param);
        if (stock == null || param == null) {
            return;
        }
        Stock new_stock = NBApplication.getInstance().resolveStock(stock);
        if (new_stock.dynaQuotation == null) {
            new_stock.dynaQuotation = new DynaQuotation();
        }
        new_stock.dynaQuotation.copy(param);

        // Saved before posting, like the static and statistics updates.
        StockDbManager.getInstance().saveDynaQuotation(new_stock);
        EventBus.getDefault().post(new StockItem(new_stock, 1));
    }

    @Override
    protected void onPreData(Stock stock, DynaQuotation.PreData param) {
        super.onPreData(stock, param);
        if (stock == null || param == null) {
            return;
        }
        Stock new_stock = NBApplication.getInstance().resolveStock(stock);

        // Pre data lives inside dynaQuotation, so both levels are created when absent.
        if (new_stock.dynaQuotation == null) {
            new_stock.dynaQuotation = new DynaQuotation();
        }

        if (new_stock.dynaQuotation.preData == null) {
            new_stock.dynaQuotation.preData = new DynaQuotation.PreData();
        }

        new_stock.dynaQuotation.preData.copy(param);
        // Pre data is only posted, never saved to the database.
        EventBus.getDefault().post(new StockItem(new_stock, 2));
    }

    @Override
    protected void onPostData(Stock stock, DynaQuotation.PostData param) {
        super.onPostData(stock, param);
        if (stock == null || param == null) {
            return;
        }
        Stock new_stock = NBApplication.getInstance().resolveStock(stock);

        if (new_stock.dynaQuotation == null) {
            new_stock.dynaQuotation = new DynaQuotation();
        }

        if (new_stock.dynaQuotation.postData == null) {
            new_stock.dynaQuotation.postData = new DynaQuotation.PostData();
        }

        new_stock.dynaQuotation.postData.copy(param);
        // Post data, like pre data, is posted without being saved.
        EventBus.getDefault().post(new StockItem(new_stock, 3));
    }

    @Override
    protected void onTicks(Stock stock, List<Tick> list) {
        // Ticks are left to the parent; no event is posted.
        super.onTicks(stock, list);
    }

    @Override
    protected void onMmp(Stock stock, Mmp mmp) {
        super.onMmp(stock, mmp);
        if (stock != null && mmp != null) {
            // Two events for the same book, one keyed by the market code string and one by the
            // Stock object; nothing is resolved or stored.
            EventBus.getDefault().post(new NamedMmpBean(stock.getMarketCode(), mmp));
            EventBus.getDefault().post(new StockMmpBean(stock, mmp));
        }
    }

    @Override
    protected void onMmpPush(Stock stock, Mmp mmp) {
        super.onMmpPush(stock, mmp);
        if (stock != null && mmp != null) {
            // Pushed books go out as the same two event types as requested ones.
            EventBus.getDefault().post(new NamedMmpBean(stock.getMarketCode(), mmp));
            EventBus.getDefault().post(new StockMmpBean(stock, mmp));
        }
    }

    @Override
    protected void onBroker(Stock stock, Broker broker) {
        super.onBroker(stock, broker);
        if (stock != null && broker != null) {
            // Broker data follows the same two-event pattern as Mmp.
            EventBus.getDefault().post(new MarketBrokerBean(stock.getMarketCode(), broker));
            EventBus.getDefault().post(new StockBrokerBean(stock, broker));
        }
    }
}
