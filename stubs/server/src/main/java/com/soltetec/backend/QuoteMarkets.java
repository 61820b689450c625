/*
 * Part of the stand-in back end (see BackendServer), registered by QuotePart: the market lists of
 * the quote part. Plates (industries, concepts, regions, the STAR board) with their stocks and
 * their change now (the mean of their stocks'), their rankings, fund flow and stock cloud; the
 * hot topics; today's focus and the strategy picks. All from data/quote.json and QuoteBook.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class QuoteMarkets {

    private static final String QUOTE_LIST = "/rjhy-gmg-quote/api/1/";

    private final JsonObject data;
    private final QuoteBook book;

    QuoteMarkets(JsonObject data, QuoteBook book) {
        this.data = data;
        this.book = book;
    }

    void register(BackendServer server) {
        server.route("POST", QUOTE_LIST + "stockcloud/plate/rank", this::cloudPlates);
        server.route("POST", QUOTE_LIST + "stockcloud/plate/detail/rank", this::cloudPlateStocks);
        server.route("GET", QUOTE_LIST + "sector/detail", this::sectorStocks);
        server.route("GET", QUOTE_LIST + "theme/stocks", this::themeStocks);
        server.route("POST", QUOTE_LIST + "plate/finance/rank", this::plateFundFlow);
        server.route("GET", QUOTE_LIST + "sector/todayFocus", this::todayFocus);
        server.route("GET", QUOTE_LIST + "strategy/pick/list", call -> strategyPicks());
        server.route("GET", "/rjhy-stock-diagnosis/api/1/stocksWithTodayIncrease", this::starConcept);
        server.route("GET", QUOTE_LIST + "us/index/component", this::usIndexComponents);
        server.route("GET", "/api/1/quote/hottopic/list", call -> Replies.ok0(Replies.page(topics(),
                call.intParam("pageNo", 1), call.intParam("pageSize", 20))));
        server.route("GET", "/api/1/quote/hottopic/detail", call -> Replies.ok0(topicInfo(topic(call))));
        server.route("GET", "/api/1/quote/hottopic/updown", this::topicUpDown);
        server.route("GET", "/api/1/quote/hottopic/stocks", call -> Replies.ok0(Replies.page(topicStocks(topic(call)),
                call.intParam("pageNo", 1), call.intParam("pageSize", 20))));
        server.route("GET", "/api/1/quote/hottopic/news", this::topicNews);
    }

    // ------------------------------------------------------------------ plates

    /** The plates of a type (1 industry, 2 concept, 3 region, 0 the boards). */
    private List<JsonObject> plates(int type) {
        List<JsonObject> plates = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("plates")) {
            if (type < 0 || each.getAsJsonObject().get("type").getAsInt() == type) {
                plates.add(each.getAsJsonObject());
            }
        }
        return plates;
    }

    private JsonObject plate(String field, String value) {
        for (JsonObject plate : plates(-1)) {
            if (plate.get(field).getAsString().equals(value)) {
                return plate;
            }
        }
        return null;
    }

    List<QuoteBook.Item> stocksOf(JsonObject plate) {
        List<QuoteBook.Item> stocks = new ArrayList<>();
        for (JsonElement code : plate.getAsJsonArray("stocks")) {
            stocks.add(book.find(code.getAsString()));
        }
        return stocks;
    }

    /** A plate's change now in percent: the mean of its stocks'. */
    private double change(JsonObject plate, long now) {
        double sum = 0;
        List<QuoteBook.Item> stocks = stocksOf(plate);
        for (QuoteBook.Item stock : stocks) {
            sum += stock.changePercent(now);
        }
        return QuoteBook.round(sum / stocks.size(), 2);
    }

    /** The plates of a type by their change now, the highest first (ResultError {code, error, datas}). */
    private Object cloudPlates(Call call) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (JsonObject plate : plates(call.intParam("platType", 1))) {
            ranked.add(Replies.map("platName", plate.get("name").getAsString(), "platEi", plate.get("ei").getAsInt(),
                    "rate", change(plate, now)));
        }
        ranked.sort(Comparator.comparingDouble(each -> -(Double) each.get("rate")));
        return resultError(Replies.page(ranked, 1 + call.intParam("start", 0) / 50, 50));
    }

    private static Map<String, Object> resultError(Object datas) {
        return Replies.map("code", 0, "error", "", "datas", datas);
    }

    /** A plate's stocks by their change now, the highest first; an unknown plate is refused. */
    private Object cloudPlateStocks(Call call) {
        JsonObject plate = plate("ei", call.param("platEi", ""));
        if (plate == null) {
            return Replies.map("code", 404, "error", "no such plate");
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (QuoteBook.Item stock : book.byChange(stocksOf(plate), now)) {
            ranked.add(Replies.map("name", stock.name, "symbol", stock.symbol, "market", stock.market,
                    "rate", stock.changePercent(now)));
        }
        return resultError(ranked);
    }

    /** A plate's stocks (sectorId: its id) with their price and change now. */
    private Object sectorStocks(Call call) {
        JsonObject plate = plate("id", call.param("sectorId", ""));
        List<Map<String, Object>> stocks = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (QuoteBook.Item stock : plate == null ? new ArrayList<QuoteBook.Item>() : stocksOf(plate)) {
            stocks.add(Replies.map("stock_id", stock.symbol, "stock_name", stock.name, "market", stock.market,
                    "last_price", stock.price(now), "upDown", stock.changePercent(now)));
        }
        return Replies.ok0(stocks);
    }

    /** A concept's stocks (id: the plate id that stock/concepts gave) with price and change now. */
    private Object themeStocks(Call call) {
        JsonObject plate = plate("id", call.param("id", ""));
        List<Map<String, Object>> stocks = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (QuoteBook.Item stock : plate == null ? new ArrayList<QuoteBook.Item>() : stocksOf(plate)) {
            stocks.add(Replies.map("STOCK_CODE", stock.key(), "STOCK_NAME", stock.name,
                    "lastPrice", stock.price(now), "profit", stock.changePercent(now)));
        }
        return QuotePart.sina(stocks);
    }

    /** The STAR board's concept stocks, each with its change now as a fraction. */
    private Object starConcept(Call call) {
        JsonObject plate = plate("id", call.param("quoteCode", ""));
        List<Map<String, Object>> stocks = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (QuoteBook.Item stock : plate == null ? new ArrayList<QuoteBook.Item>() : stocksOf(plate)) {
            stocks.add(Replies.map("name", stock.name, "code", stock.symbol, "market", stock.market, "exchange",
                    stock.exchange, "lastPrice", stock.price(now), "todayIncrease", stock.changePercent(now) / 100));
        }
        return Replies.ok(stocks);
    }

    /** A US index's components (symbol .DJI) by their change now (sort 1: highest first), pages from 1. */
    private Object usIndexComponents(Call call) {
        JsonElement codes = data.getAsJsonObject("usComponents").get(call.param("symbol", "").replace(".", ""));
        long now = System.currentTimeMillis();
        List<QuoteBook.Item> stocks = new ArrayList<>();
        for (JsonElement code : codes == null ? new com.google.gson.JsonArray() : codes.getAsJsonArray()) {
            stocks.add(book.find(code.getAsString()));
        }
        stocks = book.byChange(stocks, now);
        if (call.intParam("sort", 1) != 1) {
            java.util.Collections.reverse(stocks);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (QuoteBook.Item stock : stocks) {
            rows.add(Replies.map("name", stock.name, "symbol", stock.symbol, "market", stock.market, "exchange", stock.exchange,
                    "lastPrice", stock.price(now), "formatProfit", stock.changePercent(now)));
        }
        return Replies.ok0(Replies.page(rows, call.intParam("page", 1), call.intParam("pageSize", 50)));
    }

    /**
     * The plates of a type with their main funds' flow (the sums of their stocks' in
     * QuotePart.fundFlow) and their change as a fraction (the list shows it times 100), sorted by
     * the asked column (1 in, 2 out, 3 net, 4 net large, 5 rate; order 1 rising, else falling) and
     * cut to start and count.
     */
    private Object plateFundFlow(Call call) {
        int type = call.intParam("type", 1);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject plate : plates(type)) {
            double in = 0;
            double out = 0;
            for (QuoteBook.Item stock : stocksOf(plate)) {
                double[] flow = QuotePart.fundFlow(stock, now);
                in += flow[0];
                out += flow[1];
            }
            rows.add(Replies.map("securityName", plate.get("name").getAsString(), "securityCode", plate.get("id").getAsString(),
                    "mainIn", in, "mainOut", out, "netMainIn", in - out, "netMaxOrd", QuoteBook.round((in - out) * 0.6, 0),
                    "plateRate", change(plate, now) / 100));
        }
        String[] columns = {"mainIn", "mainOut", "netMainIn", "netMaxOrd", "plateRate"};
        int kind = call.intParam("sortKind", 5);
        String column = columns[Math.max(0, Math.min(columns.length, kind) - 1)];
        Comparator<Map<String, Object>> order = Comparator.comparingDouble(row -> (Double) row.get(column));
        rows.sort(call.intParam("sortType", 2) == 1 ? order : order.reversed());
        int start = call.intParam("start", 0);
        List<Map<String, Object>> page = rows.subList(Math.min(start, rows.size()),
                Math.min(rows.size(), start + call.intParam("count", 50)));
        List<Object> none = new ArrayList<>();
        return Replies.ok0(Replies.map("IndustryPlate", type == 1 ? page : none, "ConceptPlate", type == 2 ? page : none,
                "RegionPlate", type == 3 ? page : none));
    }

    /** Today's focus: the concepts by their change now, with their stocks, up to limit. */
    private Object todayFocus(Call call) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> sectors = new ArrayList<>();
        for (JsonObject plate : plates(2)) {
            List<Map<String, Object>> stocks = new ArrayList<>();
            for (QuoteBook.Item stock : call.param("withStocks", "true").equals("true") ? stocksOf(plate) : new ArrayList<QuoteBook.Item>()) {
                stocks.add(Replies.map("name", stock.name, "symbol", stock.symbol, "market", stock.market,
                        "exchange", stock.exchange, "upDown", stock.changePercent(now)));
            }
            sectors.add(Replies.map("name", plate.get("name").getAsString(), "id", plate.get("id").getAsString(),
                    "code", plate.get("id").getAsString(), "market", "BK", "type", "2",
                    "introduction", plate.get("desc").getAsString(), "updateTime", now, "upDown", change(plate, now),
                    "subStocks", stocks));
        }
        sectors.sort(Comparator.comparingDouble(each -> -(Double) each.get("upDown")));
        return Replies.ok0(sectors.subList(0, Math.min(sectors.size(), call.intParam("limit", 3))));
    }

    /**
     * The strategies (the special pools of the data set) with their stocks: win rate = the share of
     * them up now, profit = their mean change, holding days since the first pick.
     */
    private Object strategyPicks() {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> picks = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("specialPools")) {
            JsonObject pool = each.getAsJsonObject();
            List<Map<String, Object>> stocks = new ArrayList<>();
            int up = 0;
            double sum = 0;
            long first = now;
            for (JsonElement member : pool.getAsJsonArray("stocks")) {
                QuoteBook.Item stock = book.find(member.getAsJsonObject().get("code").getAsString());
                stocks.add(Replies.map("market", stock.market, "exchange", stock.exchange, "inst", stock.symbol, "name", stock.name));
                up += stock.changePercent(now) > 0 ? 1 : 0;
                sum += stock.changePercent(now);
                first = Math.min(first, QuotePart.time(member.getAsJsonObject().get("in").getAsString()));
            }
            picks.add(Replies.map("strategyCode", pool.get("code").getAsString(), "strategyName", pool.get("name").getAsString(),
                    "labels", pool.get("labels"), "strategyDesc", pool.get("desc").getAsString(),
                    "winRate", Math.round(100.0 * up / stocks.size()) + "%", "profit", QuotePart.format(sum / stocks.size(), 2) + "%",
                    "holdDays", String.valueOf((now - first) / 86_400_000L), "stocks", stocks));
        }
        return Replies.ok0(picks);
    }

    // ------------------------------------------------------------------ hot topics

    private List<JsonObject> topicList() {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("topics")) {
            topics.add(each.getAsJsonObject());
        }
        return topics;
    }

    /** The topic of the id asked; an unknown one is refused. */
    private JsonObject topic(Call call) {
        for (JsonObject topic : topicList()) {
            if (topic.get("id").getAsString().equals(call.param("id", ""))) {
                return topic;
            }
        }
        throw new Refusal(404, "no such topic");
    }

    /** The topics by their score, with their change now (the mean of their stocks') and stocks. */
    private List<Map<String, Object>> topics() {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (JsonObject topic : topicList()) {
            topics.add(topicInfo(topic));
        }
        topics.sort(Comparator.comparingInt(each -> -(Integer) each.get("score")));
        return topics;
    }

    private Map<String, Object> topicInfo(JsonObject topic) {
        long now = System.currentTimeMillis();
        double sum = 0;
        List<Map<String, Object>> stocks = topicStocks(topic);
        for (JsonElement each : topic.getAsJsonArray("stocks")) {
            sum += book.find(each.getAsJsonObject().get("code").getAsString()).changePercent(now);
        }
        return Replies.map("id", topic.get("id").getAsString(), "name", topic.get("name").getAsString(),
                "score", topic.get("score").getAsInt(), "updown", QuoteBook.round(sum / stocks.size(), 2),
                "event", topic.get("event").getAsString(), "stocks", stocks);
    }

    private List<Map<String, Object>> topicStocks(JsonObject topic) {
        List<Map<String, Object>> stocks = new ArrayList<>();
        for (JsonElement each : topic.getAsJsonArray("stocks")) {
            QuoteBook.Item stock = book.find(each.getAsJsonObject().get("code").getAsString());
            stocks.add(Replies.map("name", stock.name, "symbol", stock.symbol, "market", stock.market,
                    "exchange", stock.exchange, "relDesc", each.getAsJsonObject().get("relDesc").getAsString()));
        }
        return stocks;
    }

    /** How many of a topic's stocks are up, down and flat now. */
    private Object topicUpDown(Call call) {
        JsonObject topic = topic(call);
        Map<String, Object> info = topicInfo(topic);
        long now = System.currentTimeMillis();
        int up = 0;
        int down = 0;
        int total = 0;
        for (JsonElement each : topic.getAsJsonArray("stocks")) {
            double change = book.find(each.getAsJsonObject().get("code").getAsString()).change(now);
            up += change > 0 ? 1 : 0;
            down += change < 0 ? 1 : 0;
            total++;
        }
        info.remove("stocks");
        info.put("up", up);
        info.put("down", down);
        info.put("flat", total - up - down);
        info.put("stop", 0);
        info.put("total", total);
        return Replies.ok0(info);
    }

    private Object topicNews(Call call) {
        List<Map<String, Object>> news = new ArrayList<>();
        for (JsonElement each : topic(call).getAsJsonArray("news")) {
            JsonObject item = each.getAsJsonObject();
            news.add(Replies.map("newsId", item.get("id").getAsString(), "newsTitle", item.get("title").getAsString(),
                    "newsPulishSite", item.get("site").getAsString(), "publishTime", QuotePart.time(item.get("time").getAsString())));
        }
        return Replies.ok0(Replies.page(news, call.intParam("pageNo", 1), call.intParam("pageSize", 20)));
    }
}
