/*
 * Part of the stand-in back end (see BackendServer), registered by QuotePart: the stock-picking
 * tools of the quote part. The hot-nugget pool (its filters, free picks and today's position),
 * the special pools, the bull/bear picks, the AI diagnosis's star stocks, the company risk radar
 * and the stock bar's vote, from data/quote.json and the quotes of QuoteBook. The risk radar's
 * watch-list monitor is a paid right: the stand-in grants it to no one.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class QuoteTools {

    private static final String QUOTE_LIST = "/rjhy-gmg-quote/api/1/";
    private static final String GOD_EYE = "/rjhy-stock-diagnosis/api/1/blacklist/android/";

    private final JsonObject data;
    private final QuoteBook book;
    /** The answers of the votes: vote id, then user id, then 0 (A) or 1 (B). */
    private final Map<String, Map<Long, Integer>> answers = new ConcurrentHashMap<>();

    QuoteTools(JsonObject data, QuoteBook book) {
        this.data = data;
        this.book = book;
    }

    void register(BackendServer server) {
        server.route("GET", QUOTE_LIST + "stock/pool/list", call -> Replies.ok0(pool(false, false, false)));
        server.route("GET", QUOTE_LIST + "stock/pool/filter", call -> Replies.ok0(pool(call.intParam("isSample", 0) == 1,
                call.intParam("isProfit", 0) == 1, call.intParam("isFree", 0) == 1)));
        server.route("GET", QUOTE_LIST + "stock/pool/profit/free", call -> QuotePart.sina(Replies.map("data", pool(false, false, true))));
        server.route("GET", QUOTE_LIST + "position/today", call -> todayPosition());
        server.route("GET", "/api/1/stockpool/special/detail", this::specialPool);
        server.route("GET", "/api/1/stock/pool/multiaspect", this::bullBearPicks);
        server.route("GET", "/rjhy-stock-diagnosis/api/2/android/home/stock/diagnosis", call -> starStocks());
        server.route("GET", GOD_EYE + "front/all", call -> Replies.map("result", Replies.map("permission",
                Replies.map("permission", "0"), "optionalCount", 0, "stockHot", riskyStocks(10), "blacklist", blacklist(10))));
        // The watch-list monitor needs the paid right, which no user of the stand-in has.
        server.route("GET", GOD_EYE + "front/optional", call -> Replies.map("result", new ArrayList<>()));
        server.route("GET", GOD_EYE + "front/newest", call -> Replies.map("result", blacklist(call.intParam("limit", 10))));
        server.route("POST", GOD_EYE + "detail/stock", this::riskCategories);
        server.route("GET", GOD_EYE + "category/stock", this::risksOfCategory);
        server.route("GET", "/rjhy-stock-diagnosis/api/1/android/topic/getTopic", this::vote);
        server.route("GET", "/rjhy-stock-diagnosis/api/1/android/topic/answerTopic", this::answerVote);
    }

    // ------------------------------------------------------------------ the hot-nugget pool

    /** The pool's stocks, each filter on keeping only its kind: sample stocks, those up since picked, free ones. */
    private List<Map<String, Object>> pool(boolean sample, boolean profit, boolean free) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> stocks = new ArrayList<>();
        for (JsonObject pick : QuotePart.list(data, "pool")) {
            QuoteBook.Item stock = book.find(pick.get("code").getAsString());
            double picked = pick.get("selectPrice").getAsDouble();
            if ((!sample || pick.get("sample").getAsBoolean()) && (!profit || stock.price(now) > picked)
                    && (!free || pick.get("free").getAsBoolean())) {
                stocks.add(Replies.map("marketCode", stock.key(), "selectPrice", picked,
                        "chooseDate", pick.get("chooseDate").getAsString()));
            }
        }
        return stocks;
    }

    /** Today's position: the pool's mean gain since picked, and the advice that follows from it. */
    private Object todayPosition() {
        long now = System.currentTimeMillis();
        double sum = 0;
        List<JsonObject> picks = QuotePart.list(data, "pool");
        for (JsonObject pick : picks) {
            double picked = pick.get("selectPrice").getAsDouble();
            sum += (book.find(pick.get("code").getAsString()).price(now) - picked) / picked * 100;
        }
        double mean = QuoteBook.round(sum / picks.size(), 2);
        return Replies.ok0(Replies.map("Copywriter", "入选股平均收益(%)", "Stockaverage", mean,
                "character", mean >= 0 ? "积极" : "谨慎"));
    }

    // ------------------------------------------------------------------ special and bull/bear picks

    /** A special pool by its code; an unknown code is refused as the service does. */
    private Object specialPool(Call call) {
        for (JsonObject pool : QuotePart.list(data, "specialPools")) {
            if (pool.get("code").getAsString().equals(call.param("code", ""))) {
                long now = System.currentTimeMillis();
                List<Map<String, Object>> stocks = new ArrayList<>();
                int up = 0;
                for (JsonElement each : pool.getAsJsonArray("stocks")) {
                    QuoteBook.Item stock = book.find(each.getAsJsonObject().get("code").getAsString());
                    double change = stock.changePercent(now);
                    up += change > 0 ? 1 : 0;
                    stocks.add(Replies.map("market", stock.market, "exchange", stock.exchange, "inst", stock.symbol,
                            "name", stock.name, "price", QuotePart.format(stock.price(now), 2),
                            "upDownVal", (change > 0 ? "+" : "") + QuotePart.format(change, 2) + "%", "upDownFloatVal", change,
                            "inTime", QuotePart.time(each.getAsJsonObject().get("in").getAsString())));
                }
                return Replies.ok0(Replies.map("code", pool.get("code").getAsString(), "stockPoolName", pool.get("name").getAsString(),
                        "strategyDesc", pool.get("desc").getAsString(), "rate", Math.round(100.0 * up / stocks.size()) + "%",
                        "labels", pool.get("labels"), "stocks", stocks));
            }
        }
        return Replies.fail(-1, "股票池不存在");
    }

    /**
     * The bull/bear picks: the stocks that pass each filter asked (heavy volume: turnover 0.5% or
     * more; capital inflow: main funds net in, i.e. up now; bull trend: a day's drift over 1%),
     * by their change now, pages from 0.
     */
    private Object bullBearPicks(Call call) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> picks = new ArrayList<>();
        for (QuoteBook.Item stock : book.byChange(book.stocks(), now)) {
            double turnover = stock.circulatingShares > 0 ? stock.volume(now) / stock.circulatingShares * 100 : 0;
            double[] flow = QuotePart.fundFlow(stock, now);
            if ((call.intParam("heavyVolume", 0) == 0 || turnover >= 0.5)
                    && (call.intParam("capitalInflow", 0) == 0 || flow[0] > flow[1])
                    && (call.intParam("bullTrend", 0) == 0 || stock.drift > 1)) {
                picks.add(Replies.map("name", stock.name, "code", stock.symbol, "market", stock.market,
                        "exchange", stock.exchange, "close", stock.price(now), "open", stock.open,
                        "upDown", stock.change(now), "upDownPercent", stock.changePercent(now)));
            }
        }
        return Replies.ok0(Replies.page(picks, call.intParam("page", 0) + 1, call.intParam("pageSize", 20)));
    }

    /** The AI diagnosis's star stocks of the day: the stocks scored by their change and drift now, best first. */
    private Object starStocks() {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> stars = new ArrayList<>();
        for (QuoteBook.Item stock : book.byChange(book.stocks(), now)) {
            double score = QuoteBook.round(Math.max(0, Math.min(100, 60 + stock.changePercent(now) * 5 + stock.drift * 3)), 1);
            stars.add(Replies.map("name", stock.name, "stock", stock.name, "symbol", stock.symbol, "market", stock.market,
                    "exchange", stock.exchange, "score", score, "description", stock.drift > 0 ? "趋势向好" : "趋势偏弱",
                    "profit", QuotePart.format(stock.changePercent(now), 2)));
        }
        stars.sort(Comparator.comparingDouble(each -> -(Double) each.get("score")));
        List<Map<String, Object>> top = stars.subList(0, Math.min(5, stars.size()));
        // StarStockResult's result, as the home card (HomeExamineDelegate) reads it.
        return Replies.map("code", 1, "msg", "success", "result",
                Replies.map("today", top.size(), "total", String.valueOf(stars.size()), "star", top));
    }

    // ------------------------------------------------------------------ the company risk radar

    private Map<String, Object> blackStock(QuoteBook.Item stock, int risks) {
        return Replies.map("ei", stock.key(), "name", stock.name, "market", stock.market, "code", stock.symbol,
                "exchange", stock.exchange, "riskCount", risks);
    }

    /** The stocks with risks, the newest risk first, each with its count of risks. */
    private List<Map<String, Object>> blacklist(int limit) {
        List<String> codes = new ArrayList<>();
        List<JsonObject> risks = QuotePart.list(data, "risks");
        risks.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        for (JsonObject risk : risks) {
            if (!codes.contains(risk.get("code").getAsString())) {
                codes.add(risk.get("code").getAsString());
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String code : codes.subList(0, Math.min(codes.size(), limit))) {
            list.add(Replies.map("stock", blackStock(book.find(code), count(code, null))));
        }
        return list;
    }

    /** The stocks searched most on the radar: those with the most risks. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> riskyStocks(int limit) {
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> each : blacklist(Integer.MAX_VALUE)) {
            hot.add(new java.util.LinkedHashMap<>((Map<String, Object>) each.get("stock")));
        }
        hot.sort(Comparator.comparingInt(each -> -(Integer) each.get("riskCount")));
        hot.forEach(each -> each.remove("riskCount"));
        return hot.subList(0, Math.min(hot.size(), limit));
    }

    private int count(String code, String category) {
        int count = 0;
        for (JsonObject risk : QuotePart.list(data, "risks")) {
            count += risk.get("code").getAsString().equals(code)
                    && (category == null || risk.get("category").getAsString().equals(category)) ? 1 : 0;
        }
        return count;
    }

    /** A stock's risk categories, each with its count of the stock's risks (form market and code). */
    private Object riskCategories(Call call) {
        String code = QuoteBook.key(call.param("market", ""), call.param("code", ""));
        List<Map<String, Object>> categories = new ArrayList<>();
        for (JsonObject category : QuotePart.list(data, "riskCategories")) {
            categories.add(Replies.map("code", category.get("code").getAsString(), "name", category.get("name").getAsString(),
                    "image", call.base() + "/files/picture.png", "riskCount", count(code, category.get("code").getAsString())));
        }
        return Replies.map("result", categories);
    }

    /** A stock's risks of one category, the newest first. */
    private Object risksOfCategory(Call call) {
        String code = QuoteBook.key(call.param("market", ""), call.param("code", ""));
        List<Map<String, Object>> items = new ArrayList<>();
        List<JsonObject> risks = QuotePart.list(data, "risks");
        risks.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        for (JsonObject risk : risks) {
            if (risk.get("code").getAsString().equals(code) && risk.get("category").getAsString().equals(call.param("categoryCode", ""))) {
                items.add(Replies.map("title", risk.get("title").getAsString(), "content", risk.get("content").getAsString(),
                        "source", risk.get("source").getAsString(), "publishTime", QuotePart.time(risk.get("time").getAsString())));
            }
        }
        return Replies.map("result", items);
    }

    // ------------------------------------------------------------------ the stock bar's vote

    private JsonObject voteOf(String field, String value) {
        for (JsonObject vote : QuotePart.list(data, "votes")) {
            if (vote.get(field).getAsString().equals(value)) {
                return vote;
            }
        }
        throw new Refusal(404, "no such vote");
    }

    /** A vote with its counts (the data set's and the users' answers) and the caller's own answer (3: none). */
    private Map<String, Object> voteInfo(JsonObject vote, Accounts.User user) {
        Map<Long, Integer> given = answers.computeIfAbsent(vote.get("id").getAsString(), id -> new ConcurrentHashMap<>());
        int a = vote.get("answerACount").getAsInt();
        int b = vote.get("answerBCount").getAsInt();
        for (int answer : given.values()) {
            a += answer == 0 ? 1 : 0;
            b += answer == 1 ? 1 : 0;
        }
        long end = QuotePart.time(vote.get("end").getAsString());
        Integer mine = user == null ? null : given.get(user.id);
        return Replies.map("data", "", "topic", vote.get("topic").getAsString(), "description", vote.get("description").getAsString(),
                "answerA", vote.get("answerA").getAsString(), "answerACount", a, "answerB", vote.get("answerB").getAsString(),
                "answerBCount", b, "startTime", String.valueOf(QuotePart.time(vote.get("start").getAsString())),
                "endTime", String.valueOf(end), "userChoice", mine == null ? 3 : mine, "id", vote.get("id").getAsString(),
                "isEnd", System.currentTimeMillis() > end);
    }

    /** The vote at a location ({code 0, result}). */
    private Object vote(Call call) {
        return Replies.map("code", 0, "msg", "success", "result", voteInfo(voteOf("location", call.param("location", "")), call.user()));
    }

    /** A signed-in user's answer (0 A, 1 B), once; {code 1, result} with the counts that follow. */
    private Object answerVote(Call call) {
        Accounts.User user = call.requireUser();
        JsonObject vote = voteOf("id", call.param("topicId", ""));
        int answer = call.intParam("answer", -1);
        if (answer != 0 && answer != 1) {
            throw new Refusal(-1, "请选择一个观点");
        }
        Map<Long, Integer> given = answers.computeIfAbsent(vote.get("id").getAsString(), id -> new ConcurrentHashMap<>());
        if (given.putIfAbsent(user.id, answer) != null) {
            throw new Refusal(-1, "您已投过票");
        }
        return Replies.map("code", 1, "msg", "success", "result", voteInfo(vote, user));
    }
}
