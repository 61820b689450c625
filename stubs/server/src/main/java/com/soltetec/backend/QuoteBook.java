/*
 * Part of the stand-in back end (see BackendServer): the quote data of the quote part. The stocks,
 * indexes, plates and gold contracts of data/quote.json, and their prices as the stand-in's clock
 * runs: each moves from its previous close towards its day's drift (a percent of the data set), a
 * step every STEP_MS, with the high, low, volume, order book and market values that follow from it.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class QuoteBook {

    /** A quote moves once every STEP_MS of the clock. */
    public static final long STEP_MS = 2000;

    /** A stock, index or contract of the data set. */
    public static final class Item {
        public String symbol;
        public String market;
        public String exchange;
        public String name;
        public boolean index;
        public double preClose;
        public double preSettlement;
        public double open;
        /** The day's change in percent that the price moves towards. */
        public double drift;
        public long volume;
        public double amount;
        public double totalShares;
        public double circulatingShares;
        public double eps;
        public long openInterest;
        public int digits = 2;
        public int listDate;
        /** A plate's stocks (market codes such as sz000001); null for a stock, index or contract. */
        public List<String> stocks;

        /** market + symbol in lower case, as the app's market codes compare. */
        public String key() {
            return QuoteBook.key(market, symbol);
        }

        public boolean isHs() {
            return "sh".equalsIgnoreCase(market) || "sz".equalsIgnoreCase(market);
        }

        public boolean isUs() {
            return "us".equalsIgnoreCase(market) || "USINDEX".equalsIgnoreCase(market);
        }

        /** The price at the given time: between a fifth and the whole of the drift, a step every STEP_MS. */
        public double price(long now) {
            double wave = 0.6 + 0.4 * Math.sin(now / STEP_MS);
            return round(preClose * (1 + drift / 100 * wave), digits);
        }

        public double high() {
            return Math.max(open, Math.max(round(preClose * (1 + drift / 500), digits), round(preClose * (1 + drift / 100), digits)));
        }

        public double low() {
            return Math.min(open, Math.min(round(preClose * (1 + drift / 500), digits), round(preClose * (1 + drift / 100), digits)));
        }

        /** The volume traded until now: the data set's, and up to a tenth more as the steps go. */
        public long volume(long now) {
            return volume + volume / 10_000 * (now / STEP_MS % 1_000);
        }

        /** The base that changes are measured against: the previous settlement of a contract, else the close. */
        public double base() {
            return preSettlement > 0 ? preSettlement : preClose;
        }

        public double change(long now) {
            return round(price(now) - base(), digits);
        }

        /** The change in percent, to two decimals. */
        public double changePercent(long now) {
            return round(change(now) / base() * 100, 2);
        }

        /** The price step of the order book. */
        public double tick() {
            return Math.pow(10, -digits);
        }
    }

    private final Map<String, Item> items = new LinkedHashMap<>();
    private final List<Item> contracts = new ArrayList<>();

    public QuoteBook(JsonObject data) {
        for (JsonElement each : data.getAsJsonArray("stocks")) {
            Item item = GSON.fromJson(each, Item.class);
            items.put(item.key(), item);
        }
        for (JsonElement each : data.getAsJsonArray("plates")) {
            Item plate = plate(each.getAsJsonObject());
            items.put(plate.key(), plate);
        }
        for (JsonElement each : data.getAsJsonArray("contracts")) {
            JsonObject contract = each.getAsJsonObject();
            Item item = GSON.fromJson(contract, Item.class);
            item.symbol = contract.get("instrument").getAsString();
            item.exchange = item.market;
            contracts.add(item);
        }
    }

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /**
     * A plate (market BK) as an index of its stocks: its level their circulating value in
     * billions, its day their mean drift and opening gap, its volume and amount theirs.
     */
    private Item plate(JsonObject data) {
        Item plate = new Item();
        plate.symbol = data.get("id").getAsString();
        plate.market = "BK";
        plate.exchange = "BK";
        plate.name = data.get("name").getAsString();
        plate.index = true;
        plate.stocks = new ArrayList<>();
        double level = 0;
        double gap = 0;
        for (JsonElement code : data.getAsJsonArray("stocks")) {
            Item stock = items.get(code.getAsString());
            plate.stocks.add(code.getAsString());
            level += stock.preClose * stock.circulatingShares / 1e9;
            plate.drift += stock.drift / data.getAsJsonArray("stocks").size();
            gap += (stock.open / stock.preClose - 1) / data.getAsJsonArray("stocks").size();
            plate.volume += stock.volume;
            plate.amount += stock.volume * stock.preClose;
        }
        plate.preClose = round(level, 2);
        plate.open = round(level * (1 + gap), 2);
        return plate;
    }

    public static String key(String market, String symbol) {
        return ((market == null ? "" : market) + (symbol == null ? "" : symbol)).toLowerCase(Locale.ROOT);
    }

    public static double round(double value, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(value * scale) / scale;
    }

    /** The stock or index, or null. */
    public Item find(String market, String symbol) {
        return items.get(key(market, symbol));
    }

    /** The stock or index of a market code such as sz000001, or null. */
    public Item find(String marketCode) {
        return items.get(marketCode == null ? "" : marketCode.toLowerCase(Locale.ROOT));
    }

    public List<Item> stocks() {
        List<Item> stocks = new ArrayList<>();
        for (Item item : items.values()) {
            if (!item.index) {
                stocks.add(item);
            }
        }
        return stocks;
    }

    /** The plates (market BK), in the data set's order. */
    public List<Item> plates() {
        List<Item> plates = new ArrayList<>();
        for (Item item : items.values()) {
            if (item.stocks != null) {
                plates.add(item);
            }
        }
        return plates;
    }

    /** The contract of a market (e.g. SSGE) and instrument id, or null. */
    public Item contract(String market, String instrument) {
        for (Item contract : contracts) {
            if (contract.market.equalsIgnoreCase(market) && contract.symbol.equals(instrument)) {
                return contract;
            }
        }
        return null;
    }

    public List<Item> contracts(String market) {
        List<Item> found = new ArrayList<>();
        for (Item contract : contracts) {
            if (contract.market.equalsIgnoreCase(market)) {
                found.add(contract);
            }
        }
        return found;
    }

    /** The stocks of the data set by their change now, the highest first. */
    public List<Item> byChange(List<Item> stocks, long now) {
        List<Item> sorted = new ArrayList<>(stocks);
        sorted.sort((a, b) -> Double.compare(b.changePercent(now), a.changePercent(now)));
        return sorted;
    }

    /** Rising, falling and unchanged stocks of an index's exchange or of a plate: the z, d, p of its quote. */
    public int[] breadth(Item index, long now) {
        int[] counts = new int[3];
        for (Item stock : stocks()) {
            if (index.stocks != null ? index.stocks.contains(stock.key()) : stock.exchange.equalsIgnoreCase(index.exchange)) {
                double change = stock.change(now);
                counts[change > 0 ? 0 : change < 0 ? 1 : 2]++;
            }
        }
        return counts;
    }

    /** Today as the trading day, e.g. 20240105. */
    public static long tradingDay(long now) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now)));
    }
}
