/*
 * Part of the stand-in back end (see BackendServer): the data set of the home, headline, report
 * and search screens (data/news.json) and what the signed-in users changed while the stand-in
 * runs: their likes of news, viewpoints and comments, the comments they wrote, and the read
 * counts; their follows and push switches are kept in Follows, which the me part's lists read.
 * Times in the data set are ages in minutes before the stand-in started.
 */
package com.soltetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class NewsStore {

    private static final Map<BackendServer, NewsStore> STORES = new HashMap<>();

    final JsonObject data = DataSet.load("news");
    final long started = System.currentTimeMillis();
    /** News, newest first. */
    final List<JsonObject> news = new ArrayList<>();
    final Map<String, JsonObject> subjects = new LinkedHashMap<>();
    final Map<String, JsonObject> authors = new LinkedHashMap<>();
    /** Viewpoints, newest first. */
    final List<JsonObject> viewpoints = new ArrayList<>();

    /** Per user id: the news and viewpoint ids liked. */
    private final Map<Long, Set<String>> likes = new HashMap<>();
    /** The users who liked anything, by id. */
    private final Map<Long, Accounts.User> likeUsers = new HashMap<>();
    /** Per user id: the comment ids liked. */
    private final Map<Long, Set<String>> reviewLikes = new HashMap<>();
    /** Per news or viewpoint id: its comments, oldest first. */
    private final Map<String, List<JsonObject>> reviews = new HashMap<>();
    private final Map<String, Long> hits = new HashMap<>();
    private long nextReview = 1;

    private NewsStore() {
        for (JsonElement each : data.getAsJsonArray("news")) {
            news.add(timed(each.getAsJsonObject()));
        }
        news.sort(Comparator.comparingLong((JsonObject item) -> item.get("time").getAsLong()).reversed());
        for (JsonElement each : data.getAsJsonArray("subjects")) {
            subjects.put(each.getAsJsonObject().get("code").getAsString(), each.getAsJsonObject());
        }
        for (JsonElement each : data.getAsJsonArray("authors")) {
            authors.put(each.getAsJsonObject().get("id").getAsString(), each.getAsJsonObject());
        }
        for (JsonElement each : data.getAsJsonArray("viewpoints")) {
            viewpoints.add(timed(each.getAsJsonObject()));
        }
        viewpoints.sort(Comparator.comparingLong((JsonObject item) -> item.get("time").getAsLong()).reversed());
        for (JsonElement each : data.getAsJsonArray("reviews")) {
            JsonObject review = timed(each.getAsJsonObject());
            review.addProperty("id", "r" + nextReview++);
            reviews.computeIfAbsent(review.get("newsId").getAsString(), id -> new ArrayList<>()).add(review);
        }
    }

    /** The store of the running stand-in, made when its part registers. */
    public static synchronized NewsStore of(BackendServer server) {
        return STORES.computeIfAbsent(server, each -> new NewsStore());
    }

    /** The record with "time" set from its "age" in minutes. */
    private JsonObject timed(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("time", started - (long) (item.has("age") ? item.get("age").getAsDouble() * 60_000 : 0));
        return copy;
    }

    /**
     * Publishes a 7x24 flash now, as the newsroom would: the next request for newer flashes
     * carries it. Answers its id.
     */
    public synchronized String publishFlash(String content) {
        JsonObject flash = new JsonObject();
        String id = "f" + (news.size() + 1000);
        flash.addProperty("newsId", id);
        flash.addProperty("title", content);
        flash.addProperty("content", content);
        flash.addProperty("type", "flash");
        JsonArray columns = new JsonArray();
        columns.add("hxg.7x24");
        flash.add("columns", columns);
        flash.addProperty("time", System.currentTimeMillis());
        news.add(0, flash);
        return id;
    }

    // ---------------------------------------------------------------- queries

    synchronized List<JsonObject> news(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : news) {
            if (filter.test(item)) {
                list.add(item);
            }
        }
        return list;
    }

    synchronized JsonObject newsItem(String id) {
        for (JsonObject item : news) {
            if (item.get("newsId").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    synchronized JsonObject viewpoint(String id) {
        for (JsonObject item : viewpoints) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** Whether the array field of the record holds the value. */
    static boolean has(JsonObject item, String field, String value) {
        if (value == null || !item.has(field)) {
            return false;
        }
        for (JsonElement each : item.getAsJsonArray(field)) {
            if (each.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String text(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
    }

    static long number(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsLong() : 0;
    }

    /** The subjects (columns, themes, channels) that belong to the group, in data order. */
    List<JsonObject> subjectsIn(String group) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject subject : subjects.values()) {
            if (has(subject, "groups", group)) {
                list.add(subject);
            }
        }
        return list;
    }

    /**
     * A page of items ordered newest first, after the cursor: with direction UP the items newer
     * than sortTimestamp (the newest limit of them), otherwise those older than it.
     */
    static List<JsonObject> after(List<JsonObject> items, long sortTimestamp, String direction, int limit) {
        List<JsonObject> list = new ArrayList<>();
        if ("UP".equalsIgnoreCase(direction) && sortTimestamp > 0) {
            for (JsonObject item : items) {
                if (item.get("time").getAsLong() > sortTimestamp) {
                    list.add(item);
                }
            }
            return list.subList(Math.max(0, list.size() - limit), list.size());
        }
        for (JsonObject item : items) {
            if ((sortTimestamp <= 0 || item.get("time").getAsLong() < sortTimestamp) && list.size() < limit) {
                list.add(item);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- follows

    /** The subject (column, theme) or publisher of the code; null when there is none. */
    JsonObject followable(String code) {
        return subjects.containsKey(code) ? subjects.get(code) : authors.get(code);
    }

    /** The kind of a follow as the follow lists count it: publishers 0, columns 1, themes 2. */
    static int refType(JsonObject record) {
        return !record.has("kind") ? 0 : "theme".equals(text(record, "kind")) ? 2 : 1;
    }

    private Follows.Follow followOf(Accounts.User user, String code) {
        JsonObject record = followable(code);
        if (user == null || record == null) {
            return null;
        }
        for (Follows.Follow follow : Follows.get().list(user.id, refType(record))) {
            if (follow.code.equals(code)) {
                return follow;
            }
        }
        return null;
    }

    boolean follows(Accounts.User user, String code) {
        return followOf(user, code) != null;
    }

    int push(Accounts.User user, String code) {
        Follows.Follow follow = followOf(user, code);
        return follow == null ? 0 : follow.isPushMsg;
    }

    /** Follows or drops the code (image: the picture the follow lists show); an unknown code is refused. */
    void follow(Accounts.User user, String code, boolean on, String image) {
        JsonObject record = followable(code);
        if (record == null) {
            throw new Refusal(-1, "关注对象不存在");
        }
        if (on) {
            Follows.get().follow(user.id, code, refType(record), text(record, "name"), image, text(record, "introduction"));
        } else {
            Follows.get().unfollow(user.id, code, refType(record));
        }
    }

    void setPush(Accounts.User user, String code, int on) {
        if (!follows(user, code)) {
            throw new Refusal(-1, "未关注");
        }
        Follows.get().setPush(user.id, code, refType(followable(code)), on);
    }

    /** The codes the user follows, the latest first. */
    List<String> followed(Accounts.User user) {
        List<String> codes = new ArrayList<>();
        if (user != null) {
            for (Follows.Follow follow : Follows.get().list(user.id, -1)) {
                codes.add(follow.code);
            }
        }
        return codes;
    }

    /** The data's follower count plus the users who follow now. */
    long followers(JsonObject subjectOrAuthor) {
        String code = subjectOrAuthor.has("code") ? text(subjectOrAuthor, "code") : text(subjectOrAuthor, "id");
        return number(subjectOrAuthor, "concernCount") + Follows.get().followers(code, refType(subjectOrAuthor));
    }

    // ---------------------------------------------------------------- likes, comments, reads

    synchronized boolean likes(Accounts.User user, String id) {
        return user != null && likes.getOrDefault(user.id, Set.of()).contains(id);
    }

    synchronized void like(Accounts.User user, String id, boolean on) {
        if (newsItem(id) == null && viewpoint(id) == null) {
            throw new Refusal(-1, "内容不存在");
        }
        Set<String> mine = likes.computeIfAbsent(user.id, each -> new HashSet<>());
        likeUsers.put(user.id, user);
        if (on) {
            mine.add(id);
        } else {
            mine.remove(id);
        }
    }

    /** The data's like count plus the users who like it now. */
    synchronized long likeCount(JsonObject item, String id) {
        long count = number(item, "praises");
        for (Set<String> each : likes.values()) {
            count += each.contains(id) ? 1 : 0;
        }
        return count;
    }

    /** The users who like the id now. */
    synchronized List<Accounts.User> likers(String id) {
        List<Accounts.User> list = new ArrayList<>();
        for (Map.Entry<Long, Set<String>> each : likes.entrySet()) {
            if (each.getValue().contains(id)) {
                list.add(likeUsers.get(each.getKey()));
            }
        }
        return list;
    }

    synchronized List<JsonObject> reviews(String id) {
        return new ArrayList<>(reviews.getOrDefault(id, List.of()));
    }

    synchronized JsonObject addReview(Accounts.User user, String id, String content) {
        if (newsItem(id) == null && viewpoint(id) == null) {
            throw new Refusal(-1, "内容不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal(-1, "评论内容不能为空");
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", "r" + nextReview++);
        review.addProperty("newsId", id);
        review.addProperty("content", content.trim());
        review.addProperty("nickName", user.nickname);
        review.addProperty("image", user.headImage);
        review.addProperty("time", System.currentTimeMillis());
        reviews.computeIfAbsent(id, each -> new ArrayList<>()).add(review);
        return review;
    }

    synchronized boolean likesReview(Accounts.User user, String reviewId) {
        return user != null && reviewLikes.getOrDefault(user.id, Set.of()).contains(reviewId);
    }

    synchronized void likeReview(Accounts.User user, String newsId, String reviewId, boolean on) {
        boolean found = false;
        for (JsonObject review : reviews.getOrDefault(newsId, List.of())) {
            found |= text(review, "id").equals(reviewId);
        }
        if (!found) {
            throw new Refusal(-1, "评论不存在");
        }
        Set<String> mine = reviewLikes.computeIfAbsent(user.id, each -> new HashSet<>());
        if (on) {
            mine.add(reviewId);
        } else {
            mine.remove(reviewId);
        }
    }

    synchronized long reviewLikeCount(JsonObject review) {
        long count = number(review, "supports");
        for (Set<String> each : reviewLikes.values()) {
            count += each.contains(text(review, "id")) ? 1 : 0;
        }
        return count;
    }

    /** Counts one more read of the id. */
    synchronized void hit(String id) {
        if (newsItem(id) == null && viewpoint(id) == null) {
            throw new Refusal(-1, "内容不存在");
        }
        hits.merge(id, 1L, Long::sum);
    }

    /** The reads of a news or viewpoint id: the data's count plus those counted since the start. */
    public synchronized long reads(String id) {
        JsonObject item = newsItem(id) != null ? newsItem(id) : viewpoint(id);
        return item == null ? 0 : hitCount(item, id);
    }

    /** The data's read count plus the reads counted since the start. */
    synchronized long hitCount(JsonObject item, String id) {
        return number(item, "hits") + hits.getOrDefault(id, 0L);
    }
}
