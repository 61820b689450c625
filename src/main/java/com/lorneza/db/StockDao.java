package com.lorneza.db;

import com.lorneza.data.Stock;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one Stock object per market code, shared by every screen so that pushed quotes
 * reach them all. Keys are lower-cased market codes.
 */
public class StockDao {
    private static final StockDao INSTANCE = new StockDao();

    private final Map<String, Stock> stocks = new ConcurrentHashMap<>();

    private StockDao() {
    }

    public static StockDao getInstance() {
        return INSTANCE;
    }

    private static String keyOf(Stock stock) {
        return stock.getMarketCode().toLowerCase(Locale.ROOT);
    }

    /**
     * The shared stock of this one's market code. A code seen for the first time gets a new
     * stock with this one's identity (name, symbol, market, exchange, ei); it is never null.
     */
    public Stock query(Stock stock) {
        String key = keyOf(stock);
        Stock stored = stocks.get(key);
        if (stored == null) {
            Stock created = new Stock();
            created.name = stock.name;
            created.symbol = stock.symbol;
            created.market = stock.market;
            created.exchange = stock.exchange;
            created.ei = stock.ei;
            stored = created;
            Stock previous = ((ConcurrentHashMap<String, Stock>) stocks).putIfAbsent(key, created);
            if (previous != null) {
                stored = previous;
            }
        }
        return stored;
    }

    /**
     * Stores the stock as the shared one of its market code, replacing an earlier object.
     */
    public void save(Stock stock) {
        stocks.put(keyOf(stock), stock);
    }

    public Stock get(String marketCode) {
        return marketCode == null ? null : stocks.get(marketCode.toLowerCase(Locale.ROOT));
    }

    public void clear() {
        stocks.clear();
    }
}
