/*
 * Merges pushed quote parts into the single stored Stock that StockDao returns for the same market
 * code. Each save method looks up that stock, which StockDao creates on first sight. It returns
 * early when the caller already holds the stored stock, and otherwise copies one part into it,
 * first creating that part when it is missing.
 */
package com.lorneza.db;

import com.lorneza.data.Stock;

/**
 * Keeps the quote parts of pushed stocks on the shared stock of their market code (StockDao),
 * so a screen opened later starts from the last known values.
 */
public class StockDbManager {
    private static final StockDbManager INSTANCE = new StockDbManager();

    private StockDbManager() {
    }

    public static StockDbManager getInstance() {
        return INSTANCE;
    }

    private Stock stored(Stock stock) {
        return StockDao.getInstance().query(stock);
    }

    /**
     * Identity and status of the stock.
     */
    public void saveStock(Stock stock) {
        if (stock == null) return;
        Stock target = stored(stock);
        // When the pushed stock is the stored one, its data is already in place, so nothing is
        // copied.
        if (target == stock) return;
        // A null name, exchange or ei keeps the stored value, but status is always copied, so a
        // pushed 0 overwrites a known status.
        if (stock.name != null) target.name = stock.name;
        if (stock.exchange != null) target.exchange = stock.exchange;
        if (stock.ei != null) target.ei = stock.ei;
        target.status = stock.status;
    }

    public void saveStatic(Stock stock) {
        if (stock == null || stock.astatic == null) return;
        Stock target = stored(stock);
        if (target == stock) return;
        // Copying into the stored part, instead of assigning the pushed one, keeps every holder of
        // the shared object seeing the new values.
        if (target.astatic == null) target.astatic = new Stock.Static();
        target.astatic.copy(stock.astatic);
    }

    public void saveStatistics(Stock stock) {
        if (stock == null || stock.statistics == null) return;
        Stock target = stored(stock);
        if (target == stock) return;
        if (target.statistics == null) target.statistics = new Stock.Statistics();
        target.statistics.copy(stock.statistics);
    }

    public void saveDynaQuotation(Stock stock) {
        if (stock == null || stock.dynaQuotation == null) return;
        Stock target = stored(stock);
        if (target == stock) return;
        if (target.dynaQuotation == null) target.dynaQuotation = new com.lorneza.data.DynaQuotation();
        // DynaQuotation.copy replaces the lists but keeps the held pre- and post-market data when
        // the pushed quote has none.
        target.dynaQuotation.copy(stock.dynaQuotation);
    }
}
