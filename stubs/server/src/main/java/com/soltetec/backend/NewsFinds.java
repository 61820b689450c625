/*
 * Part of the stand-in back end (see BackendServer), with NewsPart: the research reports (the
 * nugget lists, the selected reports' column), the search of news and of the quote part's stocks
 * and plates (QuoteBook: whatever it finds has quotes, charts and a plate's stocks), the
 * industry sectors, the web pages' offline resources and their files, the tracking events and
 * the WeChat one-time subscriptions.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.soltetec.backend.NewsStore.number;
import static com.soltetec.backend.NewsStore.text;

final class NewsFinds {

    private final NewsStore store;
    private final BackendServer server;
    private final JsonObject data;
    /** The tracking events received, and the WeChat subscriptions made: what the app reported. */
    final List<JsonElement> events = new ArrayList<>();

    private NewsFinds(NewsStore store, BackendServer server) {
        this.store = store;
        this.server = server;
        this.data = store.data;
    }

    static void register(BackendServer server, NewsStore store) {
        NewsFinds finds = new NewsFinds(store, server);
        server.route("GET", "/rjhy-news/api/1/android/report/nugget/list", finds::nuggets);
        server.route("GET", "/rjhy-news/api/1/android/column/detail", call -> {
            JsonObject column = store.subjects.get(call.param("columnCode", ""));
            if (column == null) {
                throw new Refusal(-1, "栏目不存在");
            }
            return Replies.ok(Replies.map("title", text(column, "title"), "introduction", text(column, "introduction"),
                    "backImage", NewsPart.picture(call)));
        });
        server.route("GET", "/rjhy-gmg-quote/api/1/search", finds::search);
        server.route("GET", "/rjhy-quote-manage/api/v1/h5/stocks", finds::h5Stocks);
        server.route("GET", "/rjhy-sector/rjhy-sector/api/1/sector/detail", finds::sector);
        server.route("GET", "/webviewGetSource/source.json", finds::webSources);
        server.route("GET", "/files/h5/{name}", call -> {
            String name = call.pathParam("name");
            if (!finds.sourceNames().contains(name)) {
                throw new Refusal(404, "no such file", 404);
            }
            return ("/* " + name + " " + text(finds.data.getAsJsonObject("webSources"), "time") + " */").getBytes(StandardCharsets.UTF_8);
        });
        server.route("POST", "/api/finder/project/register", call -> finds.track(Replies.map("projectName", call.param("projectName"))));
        server.route("POST", "/api/finder/event/register", call -> finds.track(call.json));
        server.route("POST", "/rjhy-wechat-platform/api/platform/push/public/subscribe", call -> {
            call.requireUser();
            synchronized (finds.events) {
                finds.events.add(call.json);
            }
            return Replies.envelope(0, "success", null);
        });
    }

    private Object track(Object event) {
        synchronized (events) {
            events.add(new com.google.gson.Gson().toJsonTree(event));
        }
        return Replies.map("code", 0, "msg", "success");
    }

    /** The nuggets of the type (0 morning, 1 newest, 2 arbitrage space, 3 sentiment), newest first, a page of them. */
    private Object nuggets(Call call) {
        int type = call.intParam("type", 0);
        if (type < 0 || type > 3) {
            throw new Refusal(-1, "类型错误");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("reports")) {
            if (number(each.getAsJsonObject(), "type") == type) {
                items.add(each.getAsJsonObject());
            }
        }
        items.sort(java.util.Comparator.comparingLong(item -> number(item, "ageDays")));
        List<Object> list = new ArrayList<>();
        for (JsonObject item : Replies.page(items, call.intParam("pageNo", 1), call.intParam("pageSize", 20))) {
            JsonObject bean = NewsPart.pick(item, call, "id", "reportId", "title", "orgName", "content", "ratingId", "score", "tarPrice", "straddle");
            bean.addProperty("publishDate", store.started - number(item, "ageDays") * 86_400_000L);
            list.add(bean);
        }
        return Replies.ok(list);
    }

    /**
     * The quote part's stocks (by name or code) and plates (by name or id), and news (by title)
     * that hold the keyword, of the type asked (stock, plate, news, or all), a page of each; stocks
     * of the markets asked.
     * Pages count from 0 here, as the search screen asks for them.
     */
    private Object search(Call call) {
        String keyword = call.param("keyword", "").trim().toLowerCase();
        String type = call.param("type", "all");
        String markets = call.param("market", "");
        int pageNo = call.intParam("pageNo", 0) + 1;
        int pageSize = call.intParam("pageSize", 20);
        List<Object> stocks = new ArrayList<>();
        List<Object> plates = new ArrayList<>();
        List<Object> news = new ArrayList<>();
        if (!keyword.isEmpty()) {
            QuoteBook book = server.part(QuotePart.class).book;
            for (QuoteBook.Item stock : book.stocks()) {
                if ((stock.name.toLowerCase().contains(keyword) || stock.symbol.toLowerCase().contains(keyword))
                        && (markets.isEmpty() || markets.contains(stock.market))) {
                    stocks.add(Replies.map("name", stock.name, "symbol", stock.symbol, "market", stock.market,
                            "exchange", stock.exchange, "ei", stock.key()));
                }
            }
            for (QuoteBook.Item plate : book.plates()) {
                if (plate.name.toLowerCase().contains(keyword) || plate.symbol.toLowerCase().contains(keyword)) {
                    plates.add(Replies.map("instrumentID", plate.symbol, "instrumentName", plate.name,
                            "market", plate.market, "exchange", plate.exchange));
                }
            }
            for (JsonObject item : store.news(item -> text(item, "title").toLowerCase().contains(keyword))) {
                news.add(item);
            }
        }
        Map<String, Object> result = Replies.map();
        if ("stock".equals(type) || "all".equals(type)) {
            result.put("stock", Replies.page(stocks, pageNo, pageSize));
        }
        if ("plate".equals(type) || "all".equals(type)) {
            result.put("plate", Replies.page(plates, pageNo, pageSize));
        }
        if ("news".equals(type) || "all".equals(type)) {
            List<Object> beans = new ArrayList<>();
            for (Object item : Replies.page(news, pageNo, pageSize)) {
                String title = text((JsonObject) item, "title");
                int at = title.toLowerCase().indexOf(keyword);
                String marked = title.substring(0, at) + "<highlight>" + title.substring(at, at + keyword.length()) + "</highlight>"
                        + title.substring(at + keyword.length());
                beans.add(Replies.map("newsId", text((JsonObject) item, "newsId"), "title", title,
                        "hightlightFields", Replies.map("title", List.of(marked)),
                        "introduction", text((JsonObject) item, "introduction"), "source", text((JsonObject) item, "source"),
                        "showTime", ((JsonObject) item).get("time").getAsLong(), "sortTimestamp", ((JsonObject) item).get("time").getAsLong(),
                        "hitCount", store.hitCount((JsonObject) item, text((JsonObject) item, "newsId"))));
            }
            result.put("news", beans);
        }
        if (result.isEmpty()) {
            throw new Refusal(-1, "搜索类型错误");
        }
        return Replies.ok0(result);
    }

    /** The quotes of a list (quoteCode) in their removeStatus, by sort (orderBy) in the direction asked: an FdResult. */
    private Object h5Stocks(Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("h5Stocks")) {
            JsonObject stock = each.getAsJsonObject();
            if (text(stock, "quoteCode").equals(call.param("quoteCode", "")) && text(stock, "removeStatus").equals(call.param("removeStatus", "STAY"))) {
                items.add(stock);
            }
        }
        java.util.Comparator<JsonObject> bySort = java.util.Comparator.comparingDouble(stock -> number(stock, call.param("orderBy", "sort")));
        items.sort("DESC".equals(call.param("direction")) ? bySort.reversed() : bySort);
        List<Object> list = new ArrayList<>();
        for (JsonObject stock : items) {
            list.add(NewsPart.pick(stock, call, "name", "symbol", "exchange", "lastPrice", "preClosePrice"));
        }
        return Replies.map("code", 0, "msg", "success", "data", Replies.map("list", list));
    }

    private Object sector(Call call) {
        String id = call.param("sectorId", "");
        for (JsonElement each : data.getAsJsonArray("sectors")) {
            JsonObject sector = each.getAsJsonObject();
            if (text(sector, "id").equals(id)) {
                return Replies.ok(NewsPart.pick(sector, call, "name", "code", "market", "introduction", "description",
                        "up_down", "rise", "fall", "flat", "elementStocks", "industryStocks"));
            }
        }
        throw new Refusal(-1, "板块不存在");
    }

    private List<String> sourceNames() {
        List<String> names = new ArrayList<>();
        data.getAsJsonObject("webSources").getAsJsonArray("files").forEach(each -> names.add(each.getAsString()));
        return names;
    }

    /** The web pages' offline files, downloaded from this server, and the version they have. */
    private Object webSources(Call call) {
        List<Object> list = new ArrayList<>();
        for (String name : sourceNames()) {
            list.add(Replies.map("fileName", name, "fullName", call.base() + "/files/h5/" + name));
        }
        return Replies.map("time", text(data.getAsJsonObject("webSources"), "time"), "list", list);
    }
}
