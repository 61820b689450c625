/*
 * Part of the stand-in back end (see BackendServer): the calls of the home, headline, report and search screens.
 * The home tab (tool icons, messages, the stock radio, today's choice, special stock pools, the
 * diagnosis card's barrage), the headline feeds (top news, columns, themes, 7x24, press wire,
 * the followed subjects' feed), subjects and their follows, news details, likes and comments,
 * viewpoints and publishers. Reports, search, sectors and web sources: NewsFinds. The home tab's
 * hot lives and a publisher's rooms are the live part's rooms (LiveRooms), whose teachers are the
 * publishers here.
 */
package com.soltetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.soltetec.backend.NewsStore.has;
import static com.soltetec.backend.NewsStore.number;
import static com.soltetec.backend.NewsStore.text;

final class NewsPart implements BackendServer.Part {

    private static final String NEWS = "/rjhy-news/api/1/android/";
    private static final String KEPLER = "/rjhy-kepler-business/api/kepler/1/android/news/";
    private static final String CIRCLE = "/rjhy-circle/api/1/";

    private NewsStore store;

    @Override
    public void register(BackendServer server) {
        store = NewsStore.of(server);
        JsonObject data = store.data;
        // Home tab
        server.route("GET", "/rjhy-system/api/1/icon/get/apps", call -> Replies.ok(where(data.getAsJsonArray("icons"),
                icon -> text(icon, "positionType").equals(call.param("positionType")), call, "name", "image", "content", "isNeedLogin")));
        server.route("GET", "/rjhy-activity-manage/api/v1/libraryDetails/all", call -> Replies.ok(where(data.getAsJsonArray("homeMessages"),
                message -> text(message, "libraryCode").equals(call.param("libraryCode")), call, "title", "link")));
        server.route("GET", "/rjhy-quote-manage/rjhy-quote-manage/api/1/strategy/pool/home", this::specialStocks);
        server.route("GET", "/rjhy-stock-diagnosis/api/3/android/stock/diagnosis/userBarragelist", call -> Replies.map("code", 1, "msg", "success",
                "result", where(data.getAsJsonArray("barrages"), each -> true, call, "id", "nickname", "headImg", "stockCode", "stockName", "username")));
        server.route("GET", NEWS + "news/audio/list", this::audios);
        server.route("GET", "/rjhy-news/api/1/business/android/hxg/voice/authors", call -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject author : store.authors.values()) {
                if (author.has("voice") && author.get("voice").getAsBoolean()) {
                    list.add(Replies.map("id", text(author, "id"), "name", text(author, "name"),
                            "introduction", text(author, "introduction"), "logo", picture(call)));
                }
            }
            return Replies.ok(list);
        });
        server.route("GET", NEWS + "video/url", call -> Replies.ok(Replies.map("url", mediaUrl(call, newsOf(call.param("newsId"))))));
        server.route("GET", "/rjhy-file/api/1/video/url/android", call -> {
            JsonObject media = store.data.getAsJsonObject("media");
            String id = call.param("videoId", "");
            if (!media.has(id)) {
                throw new Refusal(-1, "视频不存在");
            }
            return Replies.ok(Replies.map("url", call.base() + "/files/media/" + media.get(id).getAsString()));
        });
        server.route("GET", NEWS + "news/hitCount/application", call -> {
            store.hit(call.param("newsId", ""));
            return Replies.ok(null);
        });
        server.route("GET", NEWS + "news/list", this::newsList);
        server.route("GET", NEWS + "recommend/news", this::newsList);
        server.route("GET", NEWS + "news/content", call -> Replies.ok(recommend(call, newsOf(call.param("newsId")))));
        // Headline feeds
        server.route("GET", KEPLER + "getBannerNews", call -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject item : store.news(item -> item.has("banner") && item.get("banner").getAsBoolean())) {
                list.add(topNews(call, item));
            }
            return Replies.ok(list);
        });
        server.route("GET", KEPLER + "getHeadlinesNews", this::headlines);
        server.route("GET", KEPLER + "subject/column", this::columnStrip);
        server.route("POST", KEPLER + "list", call -> subjectNews(call, strings(call, "columnCodes"), call.intParam("columnType", 1)));
        server.route("POST", KEPLER + "subCode/list", call -> subjectNews(call, strings(call, "subjectCodeList"), call.intParam("columnType", 1)));
        server.route("POST", KEPLER + "concern/list", this::concernNews);
        server.route("GET", NEWS + "xl/stock/news/list", this::hkUsNews);
        server.route("GET", NEWS + "subject/column", this::specialTopic);
        // Subjects and follows
        server.route("GET", KEPLER + "getHotTheme", this::hotThemes);
        server.route("GET", "/rjhy-news/api/1/news/subject/getDynamic", call -> {
            JsonElement labels = data.getAsJsonObject("labels").get(call.param("dataKey", ""));
            if (labels == null) {
                throw new Refusal(-1, "无此配置");
            }
            return Replies.ok(labels.toString());
        });
        server.route("GET", "/rjhy-news/api/1/news/column/subject/news", call -> Replies.ok(columnInfos(call, store.subjectsIn(call.param("subjectCode", "")))));
        server.route("GET", NEWS + "column/page/subjectByToken", call -> Replies.ok(Replies.page(columnInfos(call, store.subjectsIn(call.param("subjectCode", ""))),
                call.intParam("pageNo", 1), call.intParam("pageSize", 20))));
        server.route("GET", "/rjhy-news/api/1/news/column/subject/searchByToken", this::searchSubjects);
        server.route("GET", NEWS + "column/detailByToken", call -> Replies.ok(author(call, subjectOf(call.param("columnCode")))));
        server.route("GET", NEWS + "concern/userConcern", call -> follow(call, true));
        server.route("GET", NEWS + "concern/disUserConcern", call -> follow(call, false));
        server.route("GET", NEWS + "concern/updatePushStatus", call -> {
            String code = call.param("code", "");
            store.setPush(call.requireUser(), code, call.intParam("isPushMsg", 1) == 1 ? 1 : 0);
            return Replies.ok(author(call, store.subjects.containsKey(code) ? subjectOf(code) : authorOf(code)));
        });
        // Likes, comments and viewpoints
        server.route("POST", CIRCLE + "review/customer/support/news/android", call -> like(call, true));
        server.route("POST", CIRCLE + "review/customer/unSupport/news/android", call -> like(call, false));
        server.route("POST", CIRCLE + "review/customer/support/review/android", call -> likeReview(call, true));
        server.route("POST", CIRCLE + "review/customer/unSupport/review/android", call -> likeReview(call, false));
        server.route("GET", CIRCLE + "review/list/android", this::reviews);
        server.route("POST", CIRCLE + "review/customer/click/news/android", call -> {
            store.hit(call.param("newsId", ""));
            return Replies.ok(null);
        });
        server.route("GET", CIRCLE + "news/customer/topic/android", this::viewpoints);
        // Publishers
        server.route("GET", NEWS + "author/detailByToken", call -> Replies.ok(author(call, authorOf(call.param("id")))));
        server.route("GET", NEWS + "author/news/list", this::authorNews);
        NewsFinds.register(server, store);
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject newsOf(String id) {
        JsonObject item = store.newsItem(id == null ? "" : id);
        if (item == null) {
            throw new Refusal(-1, "资讯不存在");
        }
        return item;
    }

    private JsonObject subjectOf(String code) {
        JsonObject subject = store.subjects.get(code == null ? "" : code);
        if (subject == null) {
            throw new Refusal(-1, "栏目不存在");
        }
        return subject;
    }

    private JsonObject authorOf(String id) {
        JsonObject author = store.authors.get(id == null ? "" : id);
        if (author == null) {
            throw new Refusal(-1, "作者不存在");
        }
        return author;
    }

    static String picture(Call call) {
        return call.base() + "/files/picture.png";
    }

    /** The records of the array that pass, with only the fields named; image fields made absolute. */
    static List<Object> where(JsonArray array, Predicate<JsonObject> filter, Call call, String... fields) {
        List<Object> list = new ArrayList<>();
        for (JsonElement each : array) {
            if (filter.test(each.getAsJsonObject())) {
                list.add(pick(each.getAsJsonObject(), call, fields));
            }
        }
        return list;
    }

    static JsonObject pick(JsonObject record, Call call, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            JsonElement value = record.get(field);
            if (value != null && value.isJsonPrimitive() && value.getAsString().startsWith("/files/")) {
                copy.addProperty(field, call.base() + value.getAsString());
            } else if (value != null) {
                copy.add(field, value.deepCopy());
            }
        }
        return copy;
    }

    /** The strings of a JSON body's array field, or of a comma-separated field. */
    private static List<String> strings(Call call, String field) {
        List<String> list = new ArrayList<>();
        JsonElement value = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject().get(field) : null;
        if (value != null && value.isJsonArray()) {
            value.getAsJsonArray().forEach(each -> list.add(each.getAsString().trim()));
        } else if (call.param(field) != null) {
            for (String each : call.param(field).split(",")) {
                if (!each.trim().isEmpty()) {
                    list.add(each.trim());
                }
            }
        }
        return list;
    }

    private static int dataType(JsonObject item) {
        switch (text(item, "type")) {
            case "video":
                return 4;
            case "audio":
                return 5;
            case "topic":
                return 98;
            default:
                return 3;
        }
    }

    private static List<String> images(Call call, JsonObject item) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < number(item, "images"); i++) {
            list.add(picture(call));
        }
        return list;
    }

    private String mediaUrl(Call call, JsonObject item) {
        if (!item.has("videoId") && !"audio".equals(text(item, "type"))) {
            throw new Refusal(-1, "该资讯没有音视频");
        }
        return call.base() + "/files/media/" + (item.has("videoId") ? "video/" + text(item, "videoId") + ".mp4" : "audio/" + text(item, "newsId") + ".mp3");
    }

    private static long time(JsonObject item) {
        return item.get("time").getAsLong();
    }

    private List<JsonObject> columnBeans(Call call, JsonObject item) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement code : item.getAsJsonArray("columns")) {
            JsonObject subject = store.subjects.get(code.getAsString());
            if (subject != null && !"group".equals(text(subject, "kind"))) {
                JsonObject bean = pick(subject, call, "code", "name", "introduction");
                bean.addProperty("image", picture(call));
                list.add(bean);
            }
        }
        return list;
    }

    private static List<Object> labels(JsonObject item) {
        List<Object> list = new ArrayList<>();
        if (item.has("labels")) {
            item.getAsJsonArray("labels").forEach(each -> list.add(Replies.map("name", each.getAsString())));
        }
        return list;
    }

    /** The stocks of an item as the 7x24 rows read them: a JSON text of name, symbol, market. */
    private static String stockText(JsonObject item) {
        JsonArray list = new JsonArray();
        if (item.has("stocks")) {
            for (JsonElement each : item.getAsJsonArray("stocks")) {
                JsonArray stock = each.getAsJsonArray();
                JsonObject bean = new JsonObject();
                bean.addProperty("name", stock.get(0).getAsString());
                bean.addProperty("symbol", stock.get(2).getAsString() + stock.get(1).getAsString());
                bean.addProperty("market", stock.get(2).getAsString());
                list.add(bean);
            }
        }
        return list.toString();
    }

    // ---------------------------------------------------------------- beans

    /** A news item as RecommendInfo. */
    Map<String, Object> recommend(Call call, JsonObject item) {
        Accounts.User user = call.user();
        String id = text(item, "newsId");
        Map<String, Object> attribute = Replies.map("dataType", String.valueOf(dataType(item) == 98 ? 3 : dataType(item)), "imageUrl",
                number(item, "images") > 0 ? picture(call) : "", "stock", stockText(item), "circleNewsId", id);
        if (item.has("duration")) {
            attribute.put("audio".equals(text(item, "type")) ? "audioDuration" : "videoDuration", text(item, "duration"));
        }
        Map<String, Object> bean = Replies.map("newsId", id, "title", text(item, "title"), "introduction", text(item, "introduction"),
                "content", item.has("content") ? text(item, "content") : text(item, "introduction"), "source", text(item, "source"),
                "showTime", time(item), "sortTimestamp", time(item), "publishTime", time(item),
                "hitCount", store.hitCount(item, id), "praisesCount", store.likeCount(item, id),
                "reviewCount", store.reviews(id).size(), "isSupport", store.likes(user, id) ? 1 : 0,
                "topStatus", number(item, "top"), "columnCodes", item.get("columns"), "labels", labels(item),
                "columnBeans", columnBeans(call, item), "isShowColumn", columnBeans(call, item).isEmpty() ? 0 : 1, "attribute", attribute);
        if (item.has("author")) {
            JsonObject author = store.authors.get(text(item, "author"));
            bean.put("author", Replies.map("id", text(author, "id"), "name", text(author, "name"), "logo", picture(call),
                    "introduction", text(author, "introduction")));
        }
        return bean;
    }

    /** A news item as TopNews: articles 3 (a video is an article with a video), topics 98. */
    private Map<String, Object> topNews(Call call, JsonObject item) {
        String id = text(item, "newsId");
        int type = dataType(item);
        Map<String, Object> bean = Replies.map("newsId", id, "newsTitle", text(item, "title"), "introduction", text(item, "introduction"),
                "source", text(item, "source"), "showTime", time(item), "sortTimestamp", time(item), "hitCount", store.hitCount(item, id),
                "dataType", type == 98 ? 98 : 3, "appImageUrlList", images(call, item), "labels", labels(item), "topStatus", number(item, "top"),
                "ext", Replies.map("isArticleVideo", type == 4 ? "1" : "0"));
        if (type == 98) {
            JsonObject topic = store.subjects.get(item.getAsJsonArray("subjects").get(0).getAsString());
            bean.put("subName", text(topic, "name"));
            bean.put("subImageUrl", picture(call));
        }
        return bean;
    }

    /** A news item as SubjectNews, the columns' and themes' rows: articles 3, videos 4. */
    private Map<String, Object> subjectNewsBean(Call call, JsonObject item, String columnCode) {
        Accounts.User user = call.user();
        String id = text(item, "newsId");
        List<Object> stocks = new ArrayList<>();
        if (item.has("stocks")) {
            for (JsonElement each : item.getAsJsonArray("stocks")) {
                JsonArray stock = each.getAsJsonArray();
                stocks.add(Replies.map("stockName", stock.get(0).getAsString(), "stockCode", stock.get(1).getAsString(),
                        "stockMarket", stock.get(2).getAsString(), "exchange", "sh".equals(stock.get(2).getAsString()) ? "SHA" : "SZA"));
            }
        }
        Map<String, Object> bean = Replies.map("newsId", id, "title", text(item, "title"), "introduction", text(item, "introduction"),
                "content", item.has("content") ? text(item, "content") : text(item, "introduction"), "source", text(item, "source"),
                "dataType", dataType(item) == 4 ? 4 : 3, "appImageUrlList", images(call, item), "showTime", time(item), "sortTimestamp", time(item),
                "hitCount", store.hitCount(item, id), "praisesCount", store.likeCount(item, id), "reviewCount", store.reviews(id).size(),
                "isSupport", store.likes(user, id) ? 1 : 0, "topStatus", number(item, "top"), "labels", labels(item),
                "columnCode", columnCode, "columnBeans", columnBeans(call, item), "analyseStockList", stocks);
        // The likes of a news item are kept by the circle service under the same id.
        Map<String, Object> attributes = Replies.map("circleNewsId", id);
        if (item.has("videoId")) {
            attributes.putAll(Replies.map("videoDuration", text(item, "duration"), "videoImg", picture(call)));
        }
        bean.put("attributes", attributes);
        return bean;
    }

    /** A subject (column, theme) or a publisher as RecommendAuthor, with the user's follow. */
    Map<String, Object> author(Call call, JsonObject record) {
        Accounts.User user = call.user();
        boolean isSubject = record.has("code");
        String code = isSubject ? text(record, "code") : text(record, "id");
        Map<String, Object> bean = Replies.map("id", code, "code", code, "name", text(record, "name"),
                "introduction", text(record, "introduction"), "description", text(record, "description"),
                "logo", picture(call), "image", picture(call), "backImage", picture(call),
                "concernCount", store.followers(record), "isConcern", store.follows(user, code) ? 1 : 0,
                "isPushMessage", store.push(user, code), "status", 1);
        if (record.has("functions")) {
            bean.put("functions", record.get("functions"));
        }
        return bean;
    }

    /** Subjects as ColumnInfo. */
    private List<Object> columnInfos(Call call, List<JsonObject> subjects) {
        Accounts.User user = call.user();
        List<Object> list = new ArrayList<>();
        for (JsonObject subject : subjects) {
            String code = text(subject, "code");
            List<JsonObject> latest = store.news(item -> has(item, "columns", code));
            list.add(Replies.map("attributes", Replies.map(), "code", code, "name", text(subject, "name"),
                    "introduction", text(subject, "introduction"), "description", text(subject, "description"),
                    "summary", text(subject, "introduction"), "category", text(subject, "kind"),
                    "columnType", "theme".equals(text(subject, "kind")) ? 2 : 1, "refType", "1",
                    "image", picture(call), "backImage", picture(call), "coverImage", picture(call),
                    "concernCount", store.followers(subject), "isConcern", store.follows(user, code) ? 1 : 0,
                    "isPushMessage", store.push(user, code), "count", latest.size(),
                    "newsId", latest.isEmpty() ? "" : text(latest.get(0), "newsId"),
                    "newsTitle", latest.isEmpty() ? "" : text(latest.get(0), "title")));
        }
        return list;
    }

    // ---------------------------------------------------------------- home

    /** The pools that the user's type may see (showPermission), with their last pick. */
    private Object specialStocks(Call call) {
        int permission = call.intParam("showPermission", 0);
        List<Object> list = new ArrayList<>();
        for (JsonElement each : store.data.getAsJsonArray("specialStocks")) {
            JsonObject pool = each.getAsJsonObject();
            boolean shown = false;
            for (JsonElement allowed : pool.getAsJsonArray("showPermissions")) {
                shown |= allowed.getAsInt() == permission;
            }
            if (shown) {
                JsonObject bean = pick(pool, call, "code", "stockPoolName", "labels", "recordChangeRatio", "recordStock");
                bean.addProperty("recordTime", store.started - number(pool, "recordAgeDays") * 86_400_000L);
                list.add(bean);
            }
        }
        return Replies.ok(list);
    }

    /** The radio's audios of the subject, newest first, a page of limit after sortTimestamp. */
    private Object audios(Call call) {
        String subject = call.param("subject", "");
        List<JsonObject> items = store.news(item -> "audio".equals(text(item, "type")) && has(item, "subjects", subject));
        List<Object> list = new ArrayList<>();
        for (JsonObject item : NewsStore.after(items, call.longParam("sortTimestamp", 0), call.param("direction"), call.intParam("limit", 20))) {
            list.add(recommend(call, item));
        }
        return Replies.ok(list);
    }

    /**
     * The news of the columns (any of columnCodes) or of the subject, newest first (tops first
     * when hasTop is asked), a page of limit after sortTimestamp in the direction asked.
     */
    private Object newsList(Call call) {
        Set<String> columns = new HashSet<>(strings(call, "columnCodes"));
        String subject = call.param("subject", "");
        List<JsonObject> items = store.news(item -> {
            boolean inColumn = false;
            for (String column : columns) {
                inColumn |= has(item, "columns", column);
            }
            return inColumn || has(item, "subjects", subject);
        });
        if (call.intParam("hasTop", 0) == 1) {
            items.sort(Comparator.comparingLong(item -> -number(item, "top")));
        }
        int limit = call.intParam("limit", 20);
        List<JsonObject> page = call.param("pageNo") != null && call.param("sortTimestamp") == null
                ? Replies.page(items, call.intParam("pageNo", 1), limit)
                : NewsStore.after(items, call.longParam("sortTimestamp", 0), call.param("direction"), limit);
        List<Object> list = new ArrayList<>();
        for (JsonObject item : page) {
            list.add(recommend(call, item));
        }
        return Replies.ok(list);
    }

    // ---------------------------------------------------------------- headline feeds

    /** The top news of the columns: 20 (limit) older than sortTimestamp, or the first page. */
    private Object headlines(Call call) {
        Set<String> columns = new HashSet<>(strings(call, "columnCodes"));
        List<JsonObject> items = store.news(item -> {
            boolean inColumn = false;
            for (String column : columns) {
                inColumn |= has(item, "columns", column);
            }
            return inColumn;
        });
        List<Object> list = new ArrayList<>();
        for (JsonObject item : NewsStore.after(items, call.longParam("sortTimestamp", 0), "DOWN", call.intParam("limit", 20))) {
            list.add(topNews(call, item));
        }
        return Replies.ok(Replies.map("count", list.size(), "newsList", list));
    }

    /** The columns of the subject, each with its latest news, at most limit of them. */
    private Object columnStrip(Call call) {
        JsonObject group = subjectOf(call.param("subjectCode"));
        List<Object> list = new ArrayList<>();
        for (JsonObject column : store.subjectsIn(text(group, "code"))) {
            String code = text(column, "code");
            List<JsonObject> latest = store.news(item -> has(item, "columns", code));
            if (latest.isEmpty() || list.size() >= call.intParam("limit", 10)) {
                continue;
            }
            JsonObject item = latest.get(0);
            list.add(Replies.map("code", code, "name", text(column, "name"), "introduction", text(column, "introduction"),
                    "image", picture(call), "coverImage", picture(call), "newsId", text(item, "newsId"), "newsTitle", text(item, "title"),
                    "showTime", String.valueOf(time(item)), "newsHitCount", store.hitCount(item, text(item, "newsId")),
                    "dataType", dataType(item) == 4 ? 4 : 3));
        }
        return Replies.ok(Replies.map("columnNewsResDTOList", list, "subjectResDTO",
                Replies.map("code", text(group, "code"), "name", text(group, "name"), "introduction", text(group, "introduction"), "status", 1)));
    }

    /**
     * The news of the columns (or subject codes) as SubjectNews: pageSize of them older than
     * sortTimestamp; the first page has the tops first when hasTopStatusNews is asked.
     */
    private Object subjectNews(Call call, List<String> codes, int columnType) {
        List<JsonObject> items = store.news(item -> {
            boolean in = false;
            for (String code : codes) {
                in |= has(item, "columns", code) || has(item, "subjects", code);
            }
            return in;
        });
        long sortTimestamp = call.longParam("sortTimestamp", 0);
        if (sortTimestamp == 0 && "true".equals(call.param("hasTopStatusNews"))) {
            items.sort(Comparator.comparingLong(item -> -number(item, "top")));
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject item : NewsStore.after(items, sortTimestamp, "DOWN", call.intParam("pageSize", 20))) {
            list.add(subjectNewsBean(call, item, codes.isEmpty() ? "" : codes.get(0)));
        }
        return Replies.ok(Replies.map("count", list.size(), "newsList", list));
    }

    /** The signed-in user's feed: the news of the themes (columnType 2) or columns (1) followed. */
    private Object concernNews(Call call) {
        Accounts.User user = call.requireUser();
        String kind = call.intParam("columnType", 1) == 2 ? "theme" : "column";
        List<JsonObject> followed = new ArrayList<>();
        for (String code : store.followed(user)) {
            JsonObject subject = store.subjects.get(code);
            if (subject != null && kind.equals(text(subject, "kind"))) {
                followed.add(subject);
            }
        }
        List<JsonObject> items = store.news(item -> {
            for (JsonObject subject : followed) {
                if (has(item, "columns", text(subject, "code"))) {
                    return true;
                }
            }
            return false;
        });
        List<Object> list = new ArrayList<>();
        for (JsonObject item : NewsStore.after(items, call.longParam("sortTimestamp", 0), "DOWN", call.intParam("pageSize", 20))) {
            String column = "";
            for (JsonObject subject : followed) {
                column = has(item, "columns", text(subject, "code")) ? text(subject, "code") : column;
            }
            list.add(subjectNewsBean(call, item, column));
        }
        return Replies.ok(list);
    }

    /** Hong Kong or US news (type hkstock, usstock), newest first, older than order when given. */
    private Object hkUsNews(Call call) {
        String type = call.param("type", "");
        long order = call.longParam("order", 0);
        List<Object> list = new ArrayList<>();
        for (JsonElement each : store.data.getAsJsonArray("hkUsNews")) {
            JsonObject item = each.getAsJsonObject();
            long time = store.started - number(item, "age") * 60_000;
            if (text(item, "type").equals(type) && (order <= 0 || time < order)) {
                list.add(Replies.map("title", text(item, "title"), "source", text(item, "source"), "order", time,
                        "url", "https://news.example/" + type + "/" + time, "p_url", picture(call)));
            }
        }
        return Replies.ok(list);
    }

    /** A special topic: its name, introduction and columns with the user's follows. */
    private Object specialTopic(Call call) {
        JsonObject topic = subjectOf(call.param("subjectCode"));
        Accounts.User user = call.user();
        List<Object> columns = new ArrayList<>();
        if (topic.has("subjectColumns")) {
            for (JsonElement code : topic.getAsJsonArray("subjectColumns")) {
                JsonObject column = subjectOf(code.getAsString());
                columns.add(Replies.map("colCode", text(column, "code"), "colName", text(column, "name"),
                        "isConcern", store.follows(user, text(column, "code")) ? 1 : 0));
            }
        }
        return Replies.ok(Replies.map("name", text(topic, "name"), "introduction", text(topic, "introduction"), "subjectColumns", columns));
    }

    // ---------------------------------------------------------------- subjects and follows

    /** The hot themes, and whether the user follows any subject, theme or column. */
    private Object hotThemes(Call call) {
        Accounts.User user = call.user();
        boolean themes = false;
        boolean columns = false;
        for (String code : store.followed(user)) {
            JsonObject subject = store.subjects.get(code);
            themes |= subject != null && "theme".equals(text(subject, "kind"));
            columns |= subject != null && "column".equals(text(subject, "kind"));
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject subject : store.subjectsIn("hot")) {
            String code = text(subject, "code");
            list.add(Replies.map("code", code, "name", text(subject, "name"), "description", text(subject, "description"),
                    "introduction", text(subject, "introduction"), "image", picture(call), "baseConcern", store.followers(subject),
                    "isFollow", store.follows(user, code)));
        }
        return Replies.ok(Replies.map("columnResDTOs", list, "concernStatus", themes || columns,
                "tcConcernStatus", themes, "columnConcernStatus", columns));
    }

    /** Themes of the group subCode whose name holds the keyword, a page of them. */
    private Object searchSubjects(Call call) {
        String keyword = call.param("keyword", "").trim();
        List<Object> list = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject subject : store.subjectsIn(call.param("subCode", ""))) {
                if (text(subject, "name").contains(keyword)) {
                    list.add(author(call, subject));
                }
            }
        }
        return Replies.ok(Replies.page(list, call.intParam("pageNo", 1), call.intParam("pageSize", 20)));
    }

    private Object follow(Call call, boolean on) {
        Accounts.User user = call.requireUser();
        String code = call.param("code", "");
        store.follow(user, code, on, picture(call));
        return Replies.ok(author(call, store.subjects.containsKey(code) ? subjectOf(code) : authorOf(code)));
    }

    // ---------------------------------------------------------------- likes, comments, viewpoints

    private Object like(Call call, boolean on) {
        store.like(call.requireUser(), call.param("newsId", ""), on);
        return Replies.ok(null);
    }

    /**
     * The user's comment on a news item or viewpoint. The circle service's comment path is shared
     * with the stock bar (LivePart asks it for the ids that are no post).
     */
    Object comment(Call call) {
        store.addReview(call.requireUser(), call.param("newsId"), call.param("content"));
        return Replies.ok(null);
    }

    /** A viewpoint with its comments; the path is shared with the stock bar's posts, as comment. */
    Object viewpointDetail(Call call) {
        JsonObject viewpoint = store.viewpoint(call.param("newsId", ""));
        if (viewpoint == null) {
            throw new Refusal(-1, "观点不存在");
        }
        return Replies.ok(viewpoint(call, viewpoint, true));
    }

    private Object likeReview(Call call, boolean on) {
        store.likeReview(call.requireUser(), call.param("newsId", ""), call.param("reviewId", ""), on);
        return Replies.ok(null);
    }

    private Map<String, Object> review(Call call, JsonObject review) {
        String id = text(review, "id");
        return Replies.map("id", id, "newsId", text(review, "newsId"), "content", text(review, "content"),
                "nickName", text(review, "nickName"), "image", text(review, "image").startsWith("/files/") ? picture(call) : text(review, "image"),
                "createTime", time(review), "isSupport", store.likesReview(call.user(), id) ? 1 : 0, "supportCount", store.reviewLikeCount(review),
                "creator", Replies.map("nickName", text(review, "nickName"), "image", picture(call)));
    }

    /** The comments of a news or viewpoint id, newest first or by likes (sort supportCount), a page of them. */
    private Object reviews(Call call) {
        List<JsonObject> reviews = store.reviews(call.param("newsId", ""));
        reviews.sort(Comparator.comparingLong(NewsPart::time).reversed());
        if ("supportCount".equals(call.param("sort"))) {
            reviews.sort(Comparator.comparingLong(store::reviewLikeCount).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject review : Replies.page(reviews, call.intParam("pageNo", 1), call.intParam("pageSize", 20))) {
            list.add(review(call, review));
        }
        return Replies.ok(list);
    }

    /** A viewpoint as ViewPointInfo; with its comments when asked for the detail. */
    private Map<String, Object> viewpoint(Call call, JsonObject viewpoint, boolean detail) {
        Accounts.User user = call.user();
        String id = text(viewpoint, "id");
        JsonObject teacher = store.authors.get(text(viewpoint, "teacher"));
        Map<String, Object> creator = Replies.map("code", text(teacher, "id"), "teacherCode", text(teacher, "id"),
                "nickName", text(teacher, "name"), "image", picture(call));
        List<Object> medias = new ArrayList<>();
        for (int i = 0; i < number(viewpoint, "images"); i++) {
            medias.add(Replies.map("address", picture(call), "title", ""));
        }
        if (viewpoint.has("media")) {
            JsonObject media = viewpoint.getAsJsonObject("media");
            medias.add(Replies.map("title", text(media, "title"), "articleSource", "1", "newsCode", text(media, "newsCode"),
                    "videoType", text(media, "videoType"), "duration", number(media, "duration"), "clicks", store.hitCount(viewpoint, id),
                    "content", Replies.map("headImage", picture(call))));
        }
        List<Object> supports = new ArrayList<>();
        for (Accounts.User liker : store.likers(id)) {
            supports.add(Replies.map("id", String.valueOf(liker.id), "creator", Replies.map("code", String.valueOf(liker.id),
                    "nickName", liker.nickname)));
        }
        List<Object> reviews = new ArrayList<>();
        if (detail) {
            for (JsonObject review : store.reviews(id)) {
                reviews.add(review(call, review));
            }
        }
        return Replies.map("id", id, "creatorCode", text(teacher, "id"), "createTime", time(viewpoint),
                "contentType", number(viewpoint, "contentType"), "supportCount", store.likeCount(viewpoint, id),
                "reviewCount", store.reviews(id).size(), "creator", creator, "reviews", reviews,
                "newsBean", Replies.map("title", "", "content", text(viewpoint, "content"), "isSupport", store.likes(user, id) ? 1 : 0,
                        "supports", supports, "medias", medias));
    }

    /** Viewpoints, newest first, of the publisher (teacherCode) when asked, a page of them. */
    private Object viewpoints(Call call) {
        String teacher = call.param("teacherCode", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject viewpoint : store.viewpoints) {
            if (teacher.isEmpty() || text(viewpoint, "teacher").equals(teacher)) {
                items.add(viewpoint);
            }
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject viewpoint : Replies.page(items, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
            list.add(viewpoint(call, viewpoint, false));
        }
        return Replies.ok(list);
    }

    // ---------------------------------------------------------------- publishers

    /** The publisher's news of the data types asked (3 article, 4 video, 5 audio), a page after sortTimestamp. */
    private Object authorNews(Call call) {
        String author = authorOf(call.param("authorId")).get("id").getAsString();
        Set<String> types = new HashSet<>();
        for (String type : call.param("dataTypes", "3,4").split(",")) {
            types.add(type.trim());
        }
        List<JsonObject> items = store.news(item -> author.equals(text(item, "author")) && types.contains(String.valueOf(dataType(item))));
        List<Object> list = new ArrayList<>();
        for (JsonObject item : NewsStore.after(items, call.longParam("sortTimestamp", 0), call.param("direction"), call.intParam("limit", 10))) {
            list.add(recommend(call, item));
        }
        return Replies.ok(list);
    }
}
