/*
 * Part of the stand-in back end (see BackendServer), live and simulated-trading part: the stock
 * bar and the contest's community (data/live.json "posts"): the posts of a stock or of a column,
 * a post with its comments, publishing a post and commenting on one. A post published shows in
 * its list at once.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LiveStockbar {

    static final class Post {
        String id;
        String symbol;
        String market;
        String column;
        LiveTrading.Player author;
        String title;
        String content;
        long createTime;
        int top;
        int hits;
        final Set<String> supports = new HashSet<>();
        final List<Review> reviews = new ArrayList<>();
    }

    static final class Review {
        String id;
        LiveTrading.Player author;
        Review parent;
        String content;
        long createTime;
    }

    private final LiveTrading trading;
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private long nextId = 1;

    LiveStockbar(JsonObject data, LiveTrading trading) {
        this.trading = trading;
        long now = System.currentTimeMillis();
        for (JsonElement each : data.getAsJsonArray("posts")) {
            JsonObject seed = each.getAsJsonObject();
            Post post = new Post();
            post.id = "s" + (nextId++);
            post.symbol = seed.get("symbol").getAsString();
            post.market = seed.get("market").getAsString();
            post.column = seed.get("column").getAsString();
            post.author = trading.players.get(seed.get("userName").getAsString());
            post.title = seed.get("title").getAsString();
            post.content = seed.get("content").getAsString();
            post.createTime = now - seed.get("minutesAgo").getAsLong() * 60_000;
            post.top = seed.has("top") ? seed.get("top").getAsInt() : 0;
            for (int i = 0; i < seed.get("supports").getAsInt(); i++) {
                post.supports.add("seed" + i);
            }
            for (JsonElement held : seed.getAsJsonArray("reviews")) {
                JsonObject r = held.getAsJsonObject();
                Review review = new Review();
                review.id = "c" + (nextId++);
                review.author = trading.players.get(r.get("userName").getAsString());
                review.content = r.get("content").getAsString();
                review.createTime = now - r.get("minutesAgo").getAsLong() * 60_000;
                post.reviews.add(0, review);
            }
            posts.put(post.id, post);
        }
    }

    /** Whether the id is a post's (the circle service's detail and comment paths also take the news part's ids). */
    synchronized boolean owns(String id) {
        return posts.containsKey(id);
    }

    private Post post(String id) {
        Post post = posts.get(id);
        if (post == null) {
            throw new Refusal(-1, "帖子不存在");
        }
        return post;
    }

    private static Map<String, Object> creator(LiveTrading.Player player, long time) {
        return Replies.map("cTime", time, "uTime", time, "image", player.image, "info", "", "nickName", player.nickName,
                "userCode", player.userName, "sex", 0, "creatorType", 0, "forbidden", 0, "forbiddenCount", 0, "status", 1,
                "teacherCode", "", "type", 0, "url", "");
    }

    /** The post as StockBarPoint and the community's ItemData read it, for the asking user. */
    private Map<String, Object> json(Post post, Accounts.User user) {
        int support = user != null && post.supports.contains(user.username) ? 1 : 0;
        List<String> columns = new ArrayList<>();
        columns.add(post.column);
        return Replies.map("id", post.id, "newsId", post.id, "nickName", post.author.nickName, "title", post.title,
                "content", post.content, "hitCount", post.hits, "readCount", post.hits, "reviewCount", post.reviews.size(),
                "supportCount", post.supports.size(), "image", post.author.image, "createTime", post.createTime,
                "symbol", post.symbol, "market", post.market, "isSupport", support,
                "isAuthor", user != null && user.username.equals(post.author.userName) ? 1 : 0, "isTop", post.top, "status", 1,
                "creator", creator(post.author, post.createTime), "creatorCode", post.author.userName, "creatorType", 0,
                "newsBean", Replies.map("content", post.content, "title", post.title, "isSupport", support,
                        "medias", new ArrayList<>(), "stockList", post.symbol, "supports", new ArrayList<>()),
                "appCode", new ArrayList<>(), "areas", new ArrayList<>(), "columnCodes", columns, "contentType", 0,
                "isSelected", 0, "recommendation", 0, "reviews", new ArrayList<>(), "shareCount", 0);
    }

    /** The posts of a stock (symbol and market) or of a column, top ones first, then newest first, paged. */
    synchronized List<Object> list(Call call, boolean byStock) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            boolean matches = byStock ? post.column.equals("stock.bar") && post.symbol.equals(call.param("symbol", ""))
                    && post.market.equalsIgnoreCase(call.param("market", ""))
                    : post.column.equals(call.param("columnCode", ""));
            if (matches) {
                list.add(post);
            }
        }
        list.sort(Comparator.comparingInt((Post post) -> -post.top).thenComparing(post -> -post.createTime));
        Accounts.User user = call.user();
        List<Object> page = new ArrayList<>();
        for (Post post : Replies.page(list, call.intParam("pageNo", 1), call.intParam("pageSize", 20))) {
            page.add(json(post, user));
        }
        return page;
    }

    synchronized int count(Call call) {
        int count = 0;
        for (Post post : posts.values()) {
            count += post.column.equals(call.param("columnCode", "")) ? 1 : 0;
        }
        return count;
    }

    /** One post; reading it counts a hit. */
    synchronized Map<String, Object> detail(Call call) {
        Post post = post(call.param("newsId", ""));
        post.hits++;
        return json(post, call.user());
    }

    /** A page of the post's comments, newest first, each with the comment it answers. */
    synchronized List<Object> reviews(Call call) {
        Post post = post(call.param("newsId", ""));
        List<Object> page = new ArrayList<>();
        for (Review review : Replies.page(post.reviews, call.intParam("pageNo", 1), call.intParam("pageSize", 20))) {
            page.add(Replies.map("id", review.id, "reviewId", review.id, "newsId", post.id, "reviewContext", review.content,
                    "content", review.content, "createTime", review.createTime, "userCode", review.author.userName,
                    "nickName", review.author.nickName, "image", review.author.image,
                    "reviewCeator", creator(review.author, review.createTime),
                    "parentContext", review.parent == null ? "" : review.parent.content,
                    "parentCeator", review.parent == null ? null : creator(review.parent.author, review.parent.createTime),
                    "supportCount", 0, "isSupport", 0, "type", 2));
        }
        return page;
    }

    /** The user's comment on a post, or an answer to one of its comments (parentId); an empty one is refused. */
    synchronized Map<String, Object> comment(Call call) {
        LiveTrading.Player author = trading.player(call.requireUser());
        Post post = post(call.param("newsId", ""));
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Refusal(-1, "评论内容不能为空");
        }
        Review review = new Review();
        review.id = "c" + (nextId++);
        review.author = author;
        review.content = content;
        review.createTime = System.currentTimeMillis();
        String parentId = call.param("parentId", "");
        for (Review each : post.reviews) {
            if (each.id.equals(parentId)) {
                review.parent = each;
            }
        }
        post.reviews.add(0, review);
        return Replies.map("id", review.id, "content", review.content, "createTime", review.createTime);
    }

    /** Publishes the user's post (JSON Post or PostActive) in its column; title and content are checked as the app does. */
    synchronized String publish(Call call) {
        LiveTrading.Player author = trading.player(call.requireUser());
        JsonObject body = call.json.getAsJsonObject();
        Post post = new Post();
        post.id = "s" + (nextId++);
        post.symbol = body.has("symbol") ? body.get("symbol").getAsString() : "";
        post.market = body.has("market") ? body.get("market").getAsString() : "";
        post.column = body.getAsJsonArray("columnCodes").get(0).getAsString();
        post.author = author;
        post.title = body.has("title") ? body.get("title").getAsString().trim() : "";
        post.content = body.has("content") ? body.get("content").getAsString().trim() : "";
        post.createTime = System.currentTimeMillis();
        if (post.content.isEmpty()) {
            throw new Refusal(-1, "帖子内容不能为空");
        }
        posts.put(post.id, post);
        return post.id;
    }
}
