package com.soltetec.newstar.module.quote.optional.manager;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.common.collect.Ordering;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.QuoteSortMode;
import com.soltetec.newstar.module.quote.optional.ReloadDataEvent;
import com.soltetec.newstar.module.quote.optional.StockComparators;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * The user's optional (watch-list) stocks. All of them form the ALL group; every other group
 * holds the stocks of its market in its own order. The lists live in memory and are written
 * through to {@link OptionalStockDataManager} on every change.
 */
public final class OptionalStockManager {

    /** Most stocks the list can hold. */
    public static final int MAX_COUNT = 500;

    private static final String PREF_NAME = "optional_stock_manager";
    private static final String KEY_SORT_TYPE = "sort_type";

    /** The groups of the optional page; the Chinese title is the group's key. */
    public enum MarketType {
        ALL("全部"),
        HS("沪深"),
        HK("港股"),
        US("美股"),
        HJ("黄金");

        public final String dataType;
        public final String value;
        public final String type;
        public final String code;

        MarketType(String dataType) {
            this.dataType = dataType;
            this.value = dataType;
            this.type = dataType;
            this.code = dataType;
        }

        public static MarketType fromDataType(String dataType) {
            for (MarketType marketType : values()) {
                if (marketType.dataType.equals(dataType)) {
                    return marketType;
                }
            }
            return ALL;
        }
    }

    private static final Map<MarketType, List<Stock>> groups = new LinkedHashMap<>();
    private static boolean loaded;

    private OptionalStockManager() {
    }

    private static synchronized void ensureLoaded() {
        if (!loaded) {
            reload();
        }
    }

    /** Reads every group back from storage, dropping unsaved changes. */
    public static synchronized void reload() {
        groups.clear();
        List<Stock> all = OptionalStockDataManager.readStocks(OptionalStockDataManager.getUserStockFileName());
        groups.put(MarketType.ALL, all);
        for (MarketType type : MarketType.values()) {
            if (type == MarketType.ALL) {
                continue;
            }
            List<Stock> group = OptionalStockDataManager.loadStocks(
                    OptionalStockDataManager.getMarketFileName(type.type), OptionalStockDataManager.getUserStockFileName());
            // Stocks of this market that the group file does not list yet go to its end.
            for (Stock stock : all) {
                if (typeOf(stock) == type && indexOf(group, stock.getMarketCode()) < 0) {
                    group.add(stock);
                }
            }
            groups.put(type, group);
        }
        loaded = true;
    }

    /** Writes every group to storage. */
    public static synchronized void persist() {
        ensureLoaded();
        OptionalStockDataManager.writeStocks(OptionalStockDataManager.getUserStockFileName(), groups.get(MarketType.ALL));
        for (MarketType type : MarketType.values()) {
            if (type != MarketType.ALL) {
                OptionalStockDataManager.writeStocks(OptionalStockDataManager.getMarketFileName(type.type), groups.get(type));
            }
        }
    }

    /** The group a stock belongs to by its market. */
    public static MarketType typeOf(Stock stock) {
        String market = stock.market == null ? "" : stock.market.toUpperCase(Locale.ROOT);
        if (market.contains("SSGE")) {
            return MarketType.HJ;
        } else if (market.startsWith("HK")) {
            return MarketType.HK;
        } else if (market.startsWith("US")) {
            return MarketType.US;
        }
        return MarketType.HS;
    }

    private static int indexOf(List<Stock> stocks, String marketCode) {
        if (marketCode == null) {
            return -1;
        }
        for (int i = 0; i < stocks.size(); i++) {
            if (stocks.get(i).getMarketCode().equalsIgnoreCase(marketCode)) {
                return i;
            }
        }
        return -1;
    }

    // ---- queries

    /** A copy of the group's stocks in its stored order. */
    public static synchronized List<Stock> queryStocks(String type) {
        ensureLoaded();
        List<Stock> group = groups.get(MarketType.fromDataType(type));
        return group == null ? new ArrayList<>() : new ArrayList<>(group);
    }

    public static List<Stock> getStocksByType(String type) {
        return queryStocks(type);
    }

    public static List<Stock> getGroupStocks(String type) {
        return queryStocks(type);
    }

    public static List<Stock> getOptionalStocks() {
        return queryStocks(MarketType.ALL.type);
    }

    /** The group key for a market type's code. */
    public static String toMarketCode(String code) {
        return MarketType.fromDataType(code).dataType;
    }

    /** The stocks of the list that belong to the group named by marketCode. */
    public static List<Stock> getStocks(String marketCode, List<Stock> stocks) {
        MarketType type = MarketType.fromDataType(marketCode);
        List<Stock> result = new ArrayList<>();
        for (Stock stock : stocks) {
            if (type == MarketType.ALL || typeOf(stock) == type) {
                result.add(stock);
            }
        }
        return result;
    }

    /** The group's stocks followed by those of the second list it does not hold. */
    public static List<Stock> mergeStocks(List<Stock> groupStocks, List<Stock> optionalStocks) {
        List<Stock> result = new ArrayList<>(groupStocks);
        for (Stock stock : optionalStocks) {
            if (indexOf(result, stock.getMarketCode()) < 0) {
                result.add(stock);
            }
        }
        return result;
    }

    public static synchronized boolean isOptional(String marketCode) {
        ensureLoaded();
        return indexOf(groups.get(MarketType.ALL), marketCode) >= 0;
    }

    public static boolean isOptional(Stock stock) {
        return stock != null && isOptional(stock.getMarketCode());
    }

    public static boolean isInOptional(String marketCode) {
        return isOptional(marketCode);
    }

    public static boolean isOptionalStock(String marketCode) {
        return isOptional(marketCode);
    }

    public static synchronized boolean canAdd() {
        ensureLoaded();
        return groups.get(MarketType.ALL).size() < MAX_COUNT;
    }

    public static boolean canAddStock() {
        return canAdd();
    }

    public static boolean canAddOptional() {
        return canAdd();
    }

    public static boolean canAddMore() {
        return canAdd();
    }

    // ---- changes

    /** Puts the stock at the head of ALL and of its market's group; a stock already there stays. */
    public static synchronized void add(Stock stock) {
        ensureLoaded();
        if (stock == null || isOptional(stock.getMarketCode())) {
            return;
        }
        Stock copy = new Stock();
        copy.copy(stock);
        copy.isTop = false;
        groups.get(MarketType.ALL).add(0, copy);
        groups.get(typeOf(copy)).add(0, copy);
        persist();
        EventBus.getDefault().post(new ReloadDataEvent());
    }

    public static void addStock(Stock stock) {
        add(stock);
    }

    public static void addOptional(Stock stock) {
        add(stock);
    }

    public static synchronized void remove(Stock stock) {
        ensureLoaded();
        if (stock == null) {
            return;
        }
        boolean removed = false;
        for (List<Stock> group : groups.values()) {
            int index = indexOf(group, stock.getMarketCode());
            if (index >= 0) {
                group.remove(index);
                removed = true;
            }
        }
        if (removed) {
            persist();
            EventBus.getDefault().post(new ReloadDataEvent());
        }
    }

    /**
     * Replaces a group's order (and its top flags) with the given list; stocks left out of the
     * list are removed from the user's stocks. Nothing is written until {@link #persist()}.
     */
    public static synchronized void replaceGroup(String type, List<Stock> stocks) {
        ensureLoaded();
        MarketType marketType = MarketType.fromDataType(type);
        List<Stock> previous = groups.get(marketType);
        List<Stock> next = stocks == null ? new ArrayList<>() : new ArrayList<>(stocks);
        for (Stock old : new ArrayList<>(previous)) {
            if (indexOf(next, old.getMarketCode()) < 0) {
                for (List<Stock> group : groups.values()) {
                    int index = indexOf(group, old.getMarketCode());
                    if (index >= 0) {
                        group.remove(index);
                    }
                }
            }
        }
        groups.put(marketType, next);
    }

    /** Reloads the lists, e.g. after a login; with notify a ReloadDataEvent tells the lists. */
    public static void refresh(boolean notify) {
        reload();
        if (notify) {
            EventBus.getDefault().post(new ReloadDataEvent());
        }
    }

    /** Empties every group and its storage, e.g. on logout. */
    public static synchronized void clear() {
        groups.clear();
        for (MarketType type : MarketType.values()) {
            groups.put(type, new ArrayList<>());
        }
        loaded = true;
        OptionalStockDataManager.deleteAll();
        EventBus.getDefault().post(new ReloadDataEvent());
    }

    // ---- sorting

    private static SharedPreferences prefs() {
        return NBApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The sort chosen for the optional lists, Normal by default. */
    public static QuoteSortMode getSortType() {
        try {
            return QuoteSortMode.valueOf(prefs().getString(KEY_SORT_TYPE, QuoteSortMode.Normal.name()));
        } catch (IllegalArgumentException e) {
            return QuoteSortMode.Normal;
        }
    }

    public static void setSortType(QuoteSortMode mode) {
        prefs().edit().putString(KEY_SORT_TYPE, mode.name()).apply();
    }

    /** Stocks stuck to the top first, then by change in the given mode (Normal keeps the order). */
    public static List<Stock> sortStocks(List<Stock> stocks, QuoteSortMode mode) {
        if (stocks == null) {
            return new ArrayList<>();
        }
        List<Stock> result = Ordering.from(new StockComparators.RaiseDownComparator(mode)).sortedCopy(stocks);
        return Ordering.from(new StockComparators.DefaultComparator()).sortedCopy(result);
    }
}
