/*
 * Part of the stand-in back end (see BackendServer): the calls of market lists, watch list, stock
 * detail, hot searches, stock-picking tools, the quote socket and contract quotes. Prices come from
 * QuoteBook (the data set's stocks moving with the clock); news, reports and the rest from
 * data/quote.json.
 */
package com.soltetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class QuotePart implements BackendServer.Part {

    private static final String QUOTE_LIST = "/rjhy-gmg-quote/api/1/";

    private final JsonObject data = DataSet.load("quote");
    /** The prices of the stand-in: also those the live part's simulated trading deals at, and the stocks search finds. */
    final QuoteBook book = new QuoteBook(data);
    /** Searches per stock (market code): the data set's counts, one more for each search the app reports. */
    private final Map<String, Integer> searches = new LinkedHashMap<>();

    @Override
    public void register(BackendServer server) throws IOException {
        QuoteSocketServer socket = new QuoteSocketServer(book, server.port(BackendServer.QUOTE_SOCKET_OFFSET));
        server.onStop(socket);
        server.onStop(new QuoteContractServer(book, server.port(BackendServer.CONTRACT_QUOTE_OFFSET)));

        // QuoteProvider: the token that the quote socket's authorization takes, and a stock's figures.
        server.route("GET", "/quote/api/1/auth", call -> {
            if (call.param("appKey", "").isEmpty() || call.param("appSecret", "").isEmpty()) {
                throw new Refusal(-1, "appKey and appSecret are needed");
            }
            return Replies.ok(socket.newToken());
        });
        server.route("GET", "/quote/api/1/stock/detail", this::stockDetail);

        // The hot searches (the home bar's hint, the search home, ...) and the searches they count.
        for (JsonObject each : list(data, "hotSearches")) {
            searches.put(each.get("code").getAsString(), each.get("count").getAsInt());
        }
        server.route("GET", QUOTE_LIST + "stock/hotSearch/list", call -> hotSearches());
        server.route("POST", QUOTE_LIST + "stock/hotSearch/add", this::addHotSearch);

        // The watch list's header and hot stocks.
        server.route("POST", "/rjhy-optional/api/2/stock/hot", this::hotStocks);
        server.route("GET", "/rjhy-optional/api/3/stock/hot/sh", call -> hotShanghaiShenzhen());
        server.route("GET", QUOTE_LIST + "quote/rf/count", this::riseFallCount);
        server.route("GET", QUOTE_LIST + "quote/alarm/list", this::alarms);

        // The watch list's news and notices, research reports and fund flow.
        server.route("POST", QUOTE_LIST + "optional/news/list", this::optionalNews);
        server.route("POST", QUOTE_LIST + "optional/report/list", this::optionalReports);
        server.route("GET", QUOTE_LIST + "optional/fundFlow/list", this::optionalFundFlow);

        // A stock's page: news flash, limit-up record, concepts, reports, ratings and forecasts.
        server.route("GET", QUOTE_LIST + "stock/news/deliver", this::newsDeliver);
        server.route("GET", QUOTE_LIST + "stock/ztGene", this::limitUpRecord);
        server.route("GET", QUOTE_LIST + "stock/concepts", this::stockConcepts);
        server.route("GET", QUOTE_LIST + "report/list", this::stockReports);
        server.route("GET", QUOTE_LIST + "report/rating", this::reportRatings);
        server.route("GET", QUOTE_LIST + "report/profit", this::profitForecasts);

        new QuoteMarkets(data, book).register(server);
        new QuoteTools(data, book).register(server);
    }

    // ------------------------------------------------------------------ helpers

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in the data set: " + text, e);
        }
    }

    static String format(double value, int digits) {
        return String.format(Locale.ROOT, "%." + digits + "f", value);
    }

    static List<JsonObject> list(JsonObject from, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement each : from.getAsJsonArray(name)) {
            list.add(each.getAsJsonObject());
        }
        return list;
    }

    /** The market codes (sz000001) of a request's stocks array [{market, symbol}]. */
    private static Set<String> codesOf(Call call) {
        Set<String> codes = new HashSet<>();
        JsonElement stocks = call.json == null ? null : call.json.getAsJsonObject().get("stocks");
        if (stocks != null && stocks.isJsonArray()) {
            for (JsonElement each : stocks.getAsJsonArray()) {
                JsonObject stock = each.getAsJsonObject();
                codes.add(QuoteBook.key(stock.get("market").getAsString(), stock.get("symbol").getAsString()));
            }
        }
        return codes;
    }

    /** The stock (not an index) of a bare symbol, as the report calls name it; null when none. */
    private QuoteBook.Item bySymbol(String symbol) {
        for (QuoteBook.Item stock : book.stocks()) {
            if (stock.symbol.equalsIgnoreCase(symbol)) {
                return stock;
            }
        }
        return null;
    }

    private static Map<String, Object> stockOf(QuoteBook.Item item) {
        return Replies.map("market", item.market, "symbol", item.symbol, "name", item.name);
    }

    // ------------------------------------------------------------------ handlers

    /** FdResult of a stock's figures: shares, P/E and P/B at the price now, dividend yield. */
    private Object stockDetail(Call call) {
        QuoteBook.Item item = bySymbol(call.param("symbol", ""));
        if (item == null) {
            return Replies.fail(404, "no such stock");
        }
        double price = item.price(System.currentTimeMillis());
        Map<String, Object> detail = Replies.map("symbol", item.symbol, "name", item.name, "exchange", item.exchange,
                "market", item.market, "ei", call.param("ei", ""),
                "SharesOut", format(item.totalShares, 0), "SharesOutTotalFloat", format(item.circulatingShares, 0),
                "ttmepsxclx", format(item.eps, 2), "peexclxor", item.eps > 0 ? format(price / item.eps, 2) : "");
        JsonObject raw = rawStock(item);
        if (raw.has("bps")) {
            detail.put("NetAssetPS", format(raw.get("bps").getAsDouble(), 2));
            detail.put("price2bk", format(price / raw.get("bps").getAsDouble(), 2));
            detail.put("ttmdivshr", format(raw.get("dps").getAsDouble(), 2));
            detail.put("DivYield_CurTTM", format(raw.get("dps").getAsDouble() / price * 100, 2));
        }
        return Replies.ok0(detail);
    }

    /** The data set's record of the stock (with the fields QuoteBook doesn't keep, e.g. py, bps). */
    JsonObject rawStock(QuoteBook.Item item) {
        for (JsonObject each : list(data, "stocks")) {
            if (QuoteBook.key(each.get("market").getAsString(), each.get("symbol").getAsString()).equals(item.key())) {
                return each;
            }
        }
        return new JsonObject();
    }

    /** The ten stocks searched most, the most first: {Name, Symbol, Market, Exchange}. */
    private synchronized Object hotSearches() {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(searches.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map.Entry<String, Integer> each : ranked.subList(0, Math.min(10, ranked.size()))) {
            QuoteBook.Item stock = book.find(each.getKey());
            hot.add(Replies.map("Name", stock.name, "Symbol", stock.symbol, "Market", stock.market, "Exchange", stock.exchange));
        }
        return Replies.ok0(hot);
    }

    /** A stock the app reports searched (market, symbol) counts once more. */
    private synchronized Object addHotSearch(Call call) {
        QuoteBook.Item stock = book.find(call.param("market", ""), call.param("symbol", ""));
        if (stock == null) {
            throw new Refusal(-1, "股票不存在");
        }
        searches.merge(stock.key(), 1, Integer::sum);
        return Replies.ok0(null);
    }

    /** Stocks traded most (by amount now), less those of the exclusion list (market-symbol, ...). */
    private Object hotStocks(Call call) {
        Set<String> excluded = new HashSet<>();
        for (String each : call.param("exclusion", "").split(",")) {
            excluded.add(each.replace("-", "").toLowerCase(Locale.ROOT));
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> hot = new ArrayList<>();
        for (QuoteBook.Item stock : byAmount(now)) {
            if (!excluded.contains(stock.key()) && hot.size() < call.intParam("num", 10)) {
                hot.add(Replies.map("eicode", stock.key(), "exchange", stock.exchange, "securityMarket", stock.market,
                        "securityNo", stock.symbol, "securityName", stock.name));
            }
        }
        return Replies.ok0(Replies.map("stockList", hot));
    }

    private List<QuoteBook.Item> byAmount(long now) {
        List<QuoteBook.Item> stocks = book.stocks();
        stocks.sort((a, b) -> Double.compare(b.price(now) * b.volume(now), a.price(now) * a.volume(now)));
        return stocks;
    }

    /** The Shanghai and Shenzhen stocks traded most. */
    private Object hotShanghaiShenzhen() {
        List<Map<String, Object>> hot = new ArrayList<>();
        for (QuoteBook.Item stock : byAmount(System.currentTimeMillis())) {
            if (stock.isHs()) {
                hot.add(Replies.map("stockId", stock.key(), "code", stock.symbol, "market", stock.market,
                        "eicode", stock.key(), "name", stock.name, "exchange", stock.exchange));
            }
        }
        return Replies.ok0(hot);
    }

    /** Rising and falling stocks of a market (cn, hk, us) now, and their count per band of change. */
    private Object riseFallCount(Call call) {
        String market = call.param("market", "cn");
        long now = System.currentTimeMillis();
        int rise = 0;
        int fall = 0;
        Integer[] bands = new Integer[7];
        Arrays.fill(bands, 0);
        for (QuoteBook.Item stock : book.stocks()) {
            boolean of = "cn".equals(market) ? stock.isHs() : stock.market.equalsIgnoreCase(market);
            if (of) {
                double percent = stock.changePercent(now);
                rise += percent > 0 ? 1 : 0;
                fall += percent < 0 ? 1 : 0;
                bands[percent <= -5 ? 0 : percent <= -2 ? 1 : percent < 0 ? 2 : percent == 0 ? 3 : percent < 2 ? 4 : percent < 5 ? 5 : 6]++;
            }
        }
        return Replies.ok0(Replies.map("riseCount", rise, "fallCount", fall, "list", Arrays.asList(bands)));
    }

    /**
     * Today's market moves: each stock of the data set whose day moves 2% or more (its drift) is a
     * fast rise (1) or fall (2), at a time a minute apart counted back from the end asked; newest
     * first, up to limit.
     */
    private Object alarms(Call call) {
        long end = call.longParam("endTime", System.currentTimeMillis() / 1000);
        long start = call.longParam("startTime", 0);
        long now = end * 1000;
        List<Map<String, Object>> alarms = new ArrayList<>();
        int minute = 0;
        for (QuoteBook.Item stock : book.byChange(book.stocks(), now)) {
            long at = end - 60L * minute++;
            if (Math.abs(stock.drift) >= 2 && at >= start) {
                alarms.add(Replies.map("RuleId", "2", "RuleSubType", stock.drift > 0 ? "1" : "2", "AlarmTime", at,
                        "InstrumentID", stock.symbol, "InstrumentName", stock.name, "Stocks", new ArrayList<>()));
            }
        }
        alarms.sort((a, b) -> Long.compare((Long) b.get("AlarmTime"), (Long) a.get("AlarmTime")));
        return Replies.ok0(alarms.subList(0, Math.min(alarms.size(), call.intParam("limit", 20))));
    }

    /** News (type 1) and notices (type 2) of the watch list's stocks, newest first, pages from 0. */
    private Object optionalNews(Call call) {
        Set<String> codes = codesOf(call);
        Set<String> types = new HashSet<>();
        JsonElement asked = call.json.getAsJsonObject().get("types");
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement each : asked.getAsJsonArray()) {
                types.add(each.getAsString());
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject news : newestFirst(list(data, "news"))) {
            QuoteBook.Item stock = book.find(news.get("code").getAsString());
            if (codes.contains(stock.key()) && (types.isEmpty() || types.contains(news.get("type").getAsString()))) {
                Map<String, Object> stockOf = stockOf(stock);
                stockOf.put("priceLimit", format(stock.changePercent(System.currentTimeMillis()), 2) + "%");
                // A notice (type 2) is read by its event fields, news by media, title and time.
                Map<String, Object> item = Replies.map("news_id", news.get("id").getAsString(), "title", news.get("title").getAsString(),
                        "type", news.get("type").getAsString(), "media", news.get("media").getAsString(),
                        "ctime_str", news.get("time").getAsString().substring(0, 16), "stock", stockOf);
                if ("2".equals(news.get("type").getAsString())) {
                    item.put("eventId", news.get("id").getAsString());
                    item.put("eventName", news.get("title").getAsString());
                    item.put("eventDate", news.get("time").getAsString());
                }
                found.add(item);
            }
        }
        List<Map<String, Object>> page = Replies.page(found, call.intParam("pageNo", 0) + 1, call.intParam("pageSize", 20));
        return Replies.map("code", 0, "msg", "success", "data", Replies.map("total", found.size(), "list", page));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return items;
    }

    private List<Map<String, Object>> reportsOf(Set<String> codes) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject report : newestFirst(list(data, "reports"))) {
            QuoteBook.Item stock = book.find(report.get("code").getAsString());
            if (codes.contains(stock.key())) {
                List<Map<String, Object>> stocks = new ArrayList<>();
                stocks.add(stockOf(stock));
                found.add(Replies.map("id", report.get("id").getAsString(), "title", report.get("title").getAsString(),
                        "orgName", report.get("org").getAsString(), "publishDate", time(report.get("time").getAsString()),
                        "stocks", stocks));
            }
        }
        return found;
    }

    /** Research reports on the watch list's stocks, newest first, pages from 0. */
    private Object optionalReports(Call call) {
        return Replies.ok0(Replies.page(reportsOf(codesOf(call)), call.intParam("pageNo", 0) + 1, call.intParam("pageSize", 20)));
    }

    /**
     * The main funds' flow of each stock asked (codes sz000001,...) today: its amount traded, of
     * which main orders buy more the more the price rose.
     */
    private Object optionalFundFlow(Call call) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> flows = new ArrayList<>();
        for (String code : call.param("codes", "").split(",")) {
            QuoteBook.Item stock = book.find(code);
            if (stock == null || stock.index) {
                continue;
            }
            double amount = stock.price(now) * stock.volume(now);
            double[] flow = fundFlow(stock, now);
            double in = flow[0];
            double out = flow[1];
            flows.add(Replies.map("securityCode", stock.symbol, "securityName", stock.name, "market", stock.market,
                    "mainIn", in, "mainOut", out, "netMainIn", in - out, "netMaxOrd", QuoteBook.round((in - out) * 0.6, 0),
                    "rate", QuoteBook.round((in - out) / amount * 100, 2)));
        }
        return Replies.ok0(flows);
    }

    /** The main funds' buying and selling of a stock today: a share of its amount, buying more the more it rose. */
    static double[] fundFlow(QuoteBook.Item stock, long now) {
        double amount = stock.price(now) * stock.volume(now);
        return new double[]{QuoteBook.round(amount * (0.3 + stock.changePercent(now) / 100), 0), QuoteBook.round(amount * 0.3, 0)};
    }

    /** A stock's news flashes (stockCode: symbol or market code), newest first. */
    private Object newsDeliver(Call call) {
        String code = call.param("stockCode", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject news : newestFirst(list(data, "news"))) {
            QuoteBook.Item stock = book.find(news.get("code").getAsString());
            if (stock.key().equalsIgnoreCase(code) || stock.symbol.equalsIgnoreCase(code)) {
                String time = news.get("time").getAsString();
                found.add(Replies.map("title", news.get("title").getAsString(), "content", news.get("content").getAsString(),
                        "time", time(time), "date", time.substring(0, 10), "catename",
                        "2".equals(news.get("type").getAsString()) ? "公告" : "资讯"));
            }
        }
        return Replies.ok0(found);
    }

    /** The order book figures of a stock now, with its limit-up record of the data set. */
    private Object limitUpRecord(Call call) {
        QuoteBook.Item stock = book.find(call.param("market", ""), call.param("code", ""));
        if (stock == null) {
            return Replies.fail(404, "no such stock");
        }
        long now = System.currentTimeMillis();
        double price = stock.price(now);
        long volume = stock.volume(now);
        Map<String, Object> figures = Replies.map("open", format(stock.open, 2), "preClose", format(stock.preClose, 2),
                "high", format(Math.max(stock.high(), price), 2), "low", format(Math.min(stock.low(), price), 2),
                "volume", String.valueOf(volume), "amount", format(volume * price, 0),
                "amplitude", format((stock.high() - stock.low()) / stock.preClose * 100, 2) + "%",
                "turnoverRate", format(volume / stock.circulatingShares * 100, 2) + "%",
                "pe", stock.eps > 0 ? format(price / stock.eps, 2) : "--", "totalValue", format(price * stock.totalShares, 0),
                "circulationValue", format(price * stock.circulatingShares, 0), "avgPrice", format((stock.open + price) / 2, 2),
                "innerDisk", String.valueOf(Math.round(volume * 0.47)), "outerDisk", String.valueOf(volume - Math.round(volume * 0.47)));
        JsonObject record = data.getAsJsonObject("limitUps").getAsJsonObject(stock.key());
        if (record != null) {
            for (Map.Entry<String, JsonElement> each : record.entrySet()) {
                figures.put(each.getKey(), each.getValue().getAsJsonPrimitive().isNumber()
                        ? each.getValue().getAsDouble() : each.getValue().getAsString());
            }
        }
        return Replies.ok0(figures);
    }

    /** SinaResult {result: {status: {code, msg}, data}}. */
    static Map<String, Object> sina(Object data) {
        return Replies.map("result", Replies.map("status", Replies.map("code", 0, "msg", "success"), "data", data));
    }

    /** The concepts (plates of type 2) that a stock (marketCode sz000001) belongs to. */
    private Object stockConcepts(Call call) {
        QuoteBook.Item stock = book.find(call.param("marketCode", ""));
        List<Map<String, Object>> concepts = new ArrayList<>();
        for (JsonObject plate : list(data, "plates")) {
            if (stock != null && plate.get("type").getAsInt() == 2 && plate.getAsJsonArray("stocks").toString().contains("\"" + stock.key() + "\"")) {
                concepts.add(Replies.map("id", plate.get("id").getAsString(), "name", plate.get("name").getAsString(),
                        "desc", plate.get("desc").getAsString()));
            }
        }
        return sina(concepts);
    }

    /** A stock's research reports, newest first, pages from 0. */
    private Object stockReports(Call call) {
        QuoteBook.Item stock = bySymbol(call.param("symbol", ""));
        Set<String> codes = new HashSet<>();
        if (stock != null) {
            codes.add(stock.key());
        }
        return Replies.ok0(Replies.page(reportsOf(codes), call.intParam("pageNo", 0) + 1, call.intParam("pageSize", 20)));
    }

    /** The ratings and target prices of a stock's reports. */
    private Object reportRatings(Call call) {
        QuoteBook.Item stock = bySymbol(call.param("symbol", ""));
        List<Map<String, Object>> ratings = new ArrayList<>();
        for (JsonObject report : newestFirst(list(data, "reports"))) {
            if (stock != null && book.find(report.get("code").getAsString()) == stock) {
                ratings.add(Replies.map("orgName", report.get("org").getAsString(), "ratingName", report.get("rating").getAsString(),
                        "ratingId", report.get("ratingId").getAsString(), "tarPrice", format(report.get("target").getAsDouble(), 2),
                        "publishDate", time(report.get("time").getAsString())));
            }
        }
        return Replies.ok0(ratings);
    }

    /** A stock's profit forecasts, with the P/E that each year's EPS gives at the price now. */
    private Object profitForecasts(Call call) {
        QuoteBook.Item stock = bySymbol(call.param("symbol", ""));
        List<Map<String, Object>> forecasts = new ArrayList<>();
        JsonArray years = stock == null ? null : data.getAsJsonObject("profits").getAsJsonArray(stock.key());
        if (years != null) {
            double price = stock.price(System.currentTimeMillis());
            for (JsonElement each : years) {
                JsonObject year = each.getAsJsonObject();
                double eps = year.get("eps").getAsDouble();
                forecasts.add(Replies.map("year", year.get("year").getAsString(), "eps", format(eps, 2),
                        "pe", format(price / eps, 2), "netProfit", format(year.get("netProfit").getAsDouble() / 1e8, 2) + "亿"));
            }
        }
        return Replies.ok0(forecasts);
    }
}
