/*
 * Part of the stand-in back end (see BackendServer), live and simulated-trading part: the live
 * rooms (data/live.json "live"): rooms, their periods and replays, teachers (the news part's
 * publishers, data/news.json "authors"), chat, notices, questions, reservations, gifts, the
 * treasure chest, clock-in and fan values, red envelopes; the home tab's hot lives and a
 * publisher's rooms; the dynamic configuration of the live and T+D screens. What
 * a user does in a room is published on the room's MQTT topic live/client/{roomNo}/{periodNo} as
 * {"cmd","data"}: comments and interactions as "message", gifts as "sendgift", the viewers as
 * "userCount" (counted from the broker's subscriptions to the topic), a room's state as
 * "roominfo" and a red envelope as "redEnvelope".
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LiveRooms {

    static final class Period {
        Room room;
        String periodNo;
        String periodName;
        int videoType;
        int videoStatus;
        long createTime;
        /** When an ended period ended (its begin plus the data set's "minutes"); 0 while none. */
        long endTime;
        String videoId;
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Set<String> reservations = new HashSet<>();
    }

    static final class Room {
        String roomNo;
        String roomName;
        String introduction;
        /** The publisher that teaches in the room (id, name, introduction, title). */
        JsonObject teacher;
        int roomType;
        final List<Period> periods = new ArrayList<>();
        final List<Map<String, Object>> bulletins = new ArrayList<>();
        final List<Map<String, Object>> questions = new ArrayList<>();

        Period current() {
            return periods.get(0);
        }
    }

    private static volatile LiveRooms running;

    private final BackendServer server;
    private final JsonObject live;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** The MQTT clients subscribed to each room topic. */
    private final Map<String, Set<String>> viewers = new HashMap<>();
    /** Per user: gifts in the rucksack, fan values per teacher, clock-in days, chests opened. */
    private final Map<String, Map<String, Integer>> rucksacks = new HashMap<>();
    private final Map<String, Integer> fanScores = new HashMap<>();
    private final Set<String> clockIns = new HashSet<>();
    private final Map<String, Long> chestStart = new HashMap<>();
    private final Map<String, Integer> chestState = new HashMap<>();
    /** The red envelope of a room's period: seqNo, endTime, the amounts left and who grabbed. */
    private final Map<String, Map<String, Object>> envelopes = new HashMap<>();
    private long nextSequence = 1;

    LiveRooms(BackendServer server, JsonObject data) {
        this.server = server;
        this.live = data.getAsJsonObject("live");
        Map<String, JsonObject> teachers = NewsStore.of(server).authors;
        long now = System.currentTimeMillis();
        for (JsonElement each : live.getAsJsonArray("rooms")) {
            JsonObject seed = each.getAsJsonObject();
            Room room = new Room();
            room.roomNo = seed.get("roomNo").getAsString();
            room.roomName = seed.get("roomName").getAsString();
            room.introduction = seed.get("introduction").getAsString();
            room.teacher = teachers.get(seed.get("teacherNo").getAsString());
            room.roomType = seed.get("roomType").getAsInt();
            for (JsonElement held : seed.getAsJsonArray("periods")) {
                JsonObject p = held.getAsJsonObject();
                Period period = new Period();
                period.room = room;
                period.periodNo = p.get("periodNo").getAsString();
                period.periodName = p.get("periodName").getAsString();
                period.videoType = p.get("videoType").getAsInt();
                period.videoStatus = p.get("videoStatus").getAsInt();
                period.createTime = now - p.get("minutesAgo").getAsLong() * 60_000;
                period.videoId = p.has("video") ? p.get("video").getAsString() : null;
                period.endTime = p.has("minutes") ? period.createTime + p.get("minutes").getAsLong() * 60_000 : 0;
                room.periods.add(period);
            }
            for (JsonElement held : seed.getAsJsonArray("comments")) {
                JsonObject c = held.getAsJsonObject();
                boolean teacher = c.has("teacher") && c.get("teacher").getAsBoolean();
                room.current().comments.add(comment(room.current(), c.get("nickName").getAsString(),
                        teacher ? room.teacher.get("id").getAsString() : "seed", c.get("message").getAsString(),
                        "text", teacher ? 1 : 0, now - c.get("minutesAgo").getAsLong() * 60_000));
            }
            for (JsonElement held : seed.getAsJsonArray("bulletins")) {
                JsonObject b = held.getAsJsonObject();
                room.bulletins.add(Replies.map("content", b.get("content").getAsString(), "images", "",
                        "createTime", now - b.get("minutesAgo").getAsLong() * 60_000));
            }
            if (seed.has("questions")) {
                for (JsonElement held : seed.getAsJsonArray("questions")) {
                    JsonObject q = held.getAsJsonObject();
                    room.questions.add(question(room, q.get("userName").getAsString(), q.get("question").getAsString(),
                            q.get("answer").getAsString(), now - q.get("minutesAgo").getAsLong() * 60_000));
                }
            }
            rooms.put(room.roomNo, room);
        }
        running = this;
    }

    /** The live rooms of the stand-in running in this JVM, for tests that play the broadcaster's part. */
    public static LiveRooms running() {
        return running;
    }

    // ---- the broadcaster's side: what changes a room without an app call ----

    /** Starts the reserved live of the room: it is living now, and "roominfo" tells those waiting in it. */
    public synchronized void startLive(String roomNo) {
        Room room = room(roomNo);
        room.roomType = 1;
        room.current().videoStatus = 1;
        room.current().createTime = System.currentTimeMillis();
        publish(room.current(), "roominfo", roomJson(room, room.current(), ""));
    }

    /** Hands out a red envelope in the room's current period for the given minutes; "redEnvelope" tells the viewers. */
    public synchronized void startRedEnvelope(String roomNo) {
        Period period = room(roomNo).current();
        long now = System.currentTimeMillis();
        List<Double> amounts = new ArrayList<>();
        for (JsonElement each : live.getAsJsonObject("redEnvelope").getAsJsonArray("amounts")) {
            amounts.add(each.getAsDouble());
        }
        String seqNo = "e" + (nextSequence++);
        long end = now + live.getAsJsonObject("redEnvelope").get("minutes").getAsLong() * 60_000;
        envelopes.put(period.room.roomNo + "|" + period.periodNo, Replies.map("seqNo", seqNo, "endTime", end,
                "amounts", amounts, "grabbed", new HashMap<String, Double>()));
        publish(period, "redEnvelope", Replies.map("seqNo", seqNo, "endTime", end, "currentTime", now));
    }

    // ---- rooms ----

    Room room(String roomNo) {
        Room room = rooms.get(roomNo);
        if (room == null) {
            throw new Refusal(-1, "直播间不存在");
        }
        return room;
    }

    Period period(Room room, String periodNo) {
        for (Period period : room.periods) {
            if (period.periodNo.equals(periodNo)) {
                return period;
            }
        }
        return room.current();
    }

    /** The room as NewLiveRoom reads it, with the period asked for (its current one when none). */
    synchronized Map<String, Object> roomJson(Room room, Period period, String base) {
        int viewers = viewers(period).size();
        return Replies.map("roomNo", room.roomNo, "roomName", room.roomName, "companyId", 100,
                "introduction", room.introduction, "image", base + "/files/picture.png",
                "headImage", base + "/files/picture.png", "onlineUser", viewers, "maxOnline", viewers,
                "roomType", period == room.current() ? room.roomType : 2, "teacher", teacher(room.teacher, base, room),
                "periodBean", periodJson(period, base), "roomVideoBean", video(period, base));
    }

    private Map<String, Object> periodJson(Period period, String base) {
        return Replies.map("periodNo", period.periodNo, "roomNo", period.room.roomNo, "periodName", period.periodName,
                "coverImage", base + "/files/picture.png", "shareImg", base + "/files/picture.png",
                "createTime", period.createTime, "updateTime", period.createTime, "status", period.videoStatus,
                "introduction", period.room.introduction, "roomVideo", video(period, base),
                "attribute", Replies.map("reportBeginTime", String.valueOf(period.createTime),
                        "reportEndTime", period.endTime == 0 ? "" : String.valueOf(period.endTime)));
    }

    /**
     * The period's video as the app reads roomVideoBean: "type" 1 while it is living (else a
     * recording), "status" 1 for a video period (0 for a text one).
     */
    private static Map<String, Object> video(Period period, String base) {
        Map<String, Object> config = Replies.map("mainLine", "aliyun", "aliyunLubo", period.videoId == null ? "" : period.videoId,
                "isLand", false, "screenAngle", 0);
        List<String> living = new ArrayList<>();
        String url = period.videoId != null ? base + "/vod/" + period.videoId + ".m3u8" : base + "/live/" + period.room.roomNo + ".flv";
        living.add(url);
        return Replies.map("roomNo", period.room.roomNo, "periodNo", period.periodNo, "type", period.videoStatus,
                "status", period.videoType, "playingURL", url, "coverImage", base + "/files/picture.png",
                "createTime", period.createTime, "config", config, "livingList", period.videoStatus == 1 ? living : null);
    }

    private static Map<String, Object> teacher(JsonObject teacher, String base, Room room) {
        return Replies.map("id", teacher.get("id").getAsString().hashCode(), "teacherNo", teacher.get("id").getAsString(),
                "teacherName", teacher.get("name").getAsString(), "photoUrl", base + "/files/picture.png",
                "introduction", teacher.get("introduction").getAsString(), "title", NewsStore.text(teacher, "title"),
                "roomNo", room == null ? "" : room.roomNo, "companyId", "100");
    }

    synchronized List<Object> teachers(String roomNo, String base) {
        Room room = room(roomNo);
        List<Object> list = new ArrayList<>();
        list.add(teacher(room.teacher, base, room));
        return list;
    }

    /** A page of the room's periods, newest first (sortType 1: oldest first), only those with a video when asked. */
    synchronized List<Object> periods(Call call) {
        Room room = room(call.param("roomNo", ""));
        List<Period> list = new ArrayList<>();
        for (Period period : room.periods) {
            boolean current = period == room.current() && room.roomType != 3;
            if ((!current || "true".equals(call.param("hasCurrent"))) && period.createTime <= System.currentTimeMillis()
                    && (!"true".equals(call.param("hasVideo")) || period.videoId != null)) {
                list.add(period);
            }
        }
        if (call.intParam("sortType", 0) == 1) {
            java.util.Collections.reverse(list);
        }
        List<Object> page = new ArrayList<>();
        for (Period period : Replies.page(list, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
            page.add(periodJson(period, call.base()));
        }
        return page;
    }

    /** The replays to watch after a period: the other periods with a video, newest first. */
    synchronized List<Object> recommended(Call call) {
        String asked = call.param("periodNo", "");
        List<Object> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            for (Period period : room.periods) {
                if (period.videoId != null && !period.periodNo.equals(asked)) {
                    list.add(Replies.map("roomNo", room.roomNo, "periodNo", period.periodNo, "periodName", period.periodName,
                            "teacherName", room.teacher.get("name").getAsString(), "startTime", period.createTime,
                            "periodCoverImage", call.base() + "/files/picture.png"));
                }
            }
        }
        list.sort((a, b) -> Long.compare((Long) ((Map<?, ?>) b).get("startTime"), (Long) ((Map<?, ?>) a).get("startTime")));
        return list;
    }

    /** The rooms of the stand-in's home card: those living now first. */
    synchronized List<Object> homeLives(String base) {
        List<Object> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            Period period = room.current();
            list.add(Replies.map("roomNo", room.roomNo, "periodNo", period.periodNo, "teacherNo",
                    room.teacher.get("id").getAsString(), "title", period.periodName, "coverImage", base + "/files/picture.png",
                    "roomType", room.roomType, "mediaType", period.videoType));
        }
        list.sort((a, b) -> Integer.compare(((Integer) ((Map<?, ?>) a).get("roomType")) == 1 ? 0 : 1,
                ((Integer) ((Map<?, ?>) b).get("roomType")) == 1 ? 0 : 1));
        return list;
    }

    /** The publisher's rooms as the publisher home reads them (TeacherLiveRoomInfo), with their current period. */
    synchronized List<Object> teacherRooms(String teacherNo, String base) {
        List<Object> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.teacher.get("id").getAsString().equals(teacherNo)) {
                Period period = room.current();
                list.add(Replies.map("roomNo", room.roomNo, "roomName", room.roomName, "companyId", 100,
                        "roomVideoBean", Replies.map("status", period.videoStatus, "isLive", room.roomType == 1,
                                "videoActive", period.videoType == 1 && period.videoStatus == 1 ? 1 : 0),
                        "periodBean", Replies.map("periodNo", period.periodNo, "periodName", period.periodName,
                                "title", period.periodName, "shareImg", base + "/files/picture.png")));
            }
        }
        return list;
    }

    synchronized List<Object> bulletins(Call call) {
        long before = call.longParam("createTime", 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bulletin : room(call.param("roomNo", "")).bulletins) {
            if (before <= 0 || (Long) bulletin.get("createTime") < before) {
                list.add(bulletin);
            }
        }
        return list;
    }

    // ---- viewers and messages ----

    private static String topic(Period period) {
        return "live/client/" + period.room.roomNo + "/" + period.periodNo;
    }

    private Set<String> viewers(Period period) {
        return viewers.computeIfAbsent(topic(period), topic -> new HashSet<>());
    }

    synchronized Map<String, Object> onlineUsers(String roomNo) {
        int count = viewers(room(roomNo).current()).size();
        return Replies.map("web", "0", "app", String.valueOf(count));
    }

    private void publish(Period period, String cmd, Object data) {
        server.mqtt().publish(topic(period), server.gson.toJson(Replies.map("cmd", cmd, "data", data)));
    }

    /** Counts the broker's subscriptions to the room topics: entering and leaving a room publish "userCount". */
    void watchViewers() {
        server.mqtt().addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "live-rooms";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                viewerChanged(message.getTopicFilter(), message.getClientID(), true);
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage message) {
                viewerChanged(message.getTopicFilter(), message.getClientID(), false);
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage message) {
                left(message.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage message) {
                left(message.getClientID());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                // the broker goes on
            }
        });
    }

    private synchronized void viewerChanged(String topic, String clientId, boolean entered) {
        String[] parts = topic.split("/");
        if (parts.length != 4 || !"live".equals(parts[0]) || !"client".equals(parts[1]) || !rooms.containsKey(parts[2])) {
            return;
        }
        Period period = period(rooms.get(parts[2]), parts[3]);
        Set<String> set = viewers(period);
        if (entered ? set.add(clientId) : set.remove(clientId)) {
            publish(period, "userCount", Replies.map("onlineUserCount", set.size()));
        }
    }

    private synchronized void left(String clientId) {
        for (Map.Entry<String, Set<String>> each : new ArrayList<>(viewers.entrySet())) {
            if (each.getValue().contains(clientId)) {
                viewerChanged(each.getKey(), clientId, false);
            }
        }
    }

    private Map<String, Object> comment(Period period, String nickName, String createUser, String message, String type,
                                        int userType, long time) {
        return Replies.map("createDate", time, "createUser", createUser, "message", message, "messageType", type,
                "nickName", nickName, "photoUrl", "", "roomNo", period.room.roomNo, "periodNo", period.periodNo,
                "sequenceNo", nextSequence++, "userType", userType, "roomToken", userType == 1 ? "" : createUser,
                "messageNo", "m" + nextSequence);
    }

    /** The user that a live call is made by: its room token, else its login token. */
    Accounts.User user(Call call) {
        String roomToken = call.param("roomToken", "");
        Accounts.User user = roomToken.isEmpty() ? null : server.accounts().byToken(roomToken);
        return user != null ? user : call.requireUser();
    }

    /** A comment of the user, kept with the period and published as "message"; an empty one is refused. */
    synchronized void send(Call call, String roomNo, String periodNo, String type) {
        Accounts.User user = user(call);
        String message = call.param("message", "").trim();
        if (message.isEmpty()) {
            throw new Refusal(-1, "评论内容不能为空");
        }
        Period period = period(room(roomNo), periodNo);
        Map<String, Object> comment = comment(period, user.nickname, user.roomToken, message, type, 0, System.currentTimeMillis());
        comment.put("photoUrl", user.headImage);
        period.comments.add(comment);
        publish(period, "message", comment);
    }

    /** Likes, shares, follows and entering: published as a "message" of that type. */
    synchronized void interact(Call call) {
        Accounts.User user = user(call);
        Period period = period(room(call.param("roomNo", "")), call.param("periodNo", ""));
        String type = call.param("type", "thumb_up");
        publish(period, "message", comment(period, user.nickname, user.roomToken, "", type, 0, System.currentTimeMillis()));
    }

    /**
     * The period's comments after or before sequenceNo (direction "down": older than it, newest
     * first, as the app pages back), only the teacher's when asked.
     */
    synchronized Map<String, Object> comments(Call call, boolean teacherOnly) {
        Period period = period(room(call.param("roomNo", "")), call.param("periodNo", ""));
        long sequence = call.longParam("sequenceNo", Long.MAX_VALUE);
        boolean down = !"up".equals(call.param("direction"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> comment : period.comments) {
            long at = (Long) comment.get("sequenceNo");
            if ((!teacherOnly || (Integer) comment.get("userType") == 1) && (down ? at < sequence : at > sequence)) {
                list.add(comment);
            }
        }
        return Replies.map("list", list);
    }

    // ---- reservations, questions, gifts, chest, fans, red envelopes ----

    synchronized Map<String, Object> reservation(Call call, boolean reserve) {
        Period period = period(room(call.param("roomNo", "")), call.param("periodNo", ""));
        Accounts.User user = user(call);
        if (reserve) {
            period.reservations.add(user.username);
        }
        return Replies.map("order", period.reservations.contains(user.username), "count", period.reservations.size());
    }

    private static Map<String, Object> question(Room room, String userName, String question, String answer, long time) {
        return Replies.map("id", "q" + time, "userName", userName, "question", question, "answer", answer,
                "teacherName", room.teacher.get("name").getAsString(),
                "teacherRealName", room.teacher.get("name").getAsString(), "teacherPhoto", "",
                "createTime", time, "status", answer.isEmpty() ? 0 : 1);
    }

    synchronized List<Object> questions(Call call) {
        String userName = call.param("userName", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> question : room(call.param("roomNo", "")).questions) {
            if (question.get("userName").equals(userName)) {
                list.add(question);
            }
        }
        return list;
    }

    synchronized void ask(Call call) {
        Room room = room(call.param("roomNo", ""));
        String question = call.param("question", "").trim();
        if (question.isEmpty()) {
            throw new Refusal(-1, "提问内容不能为空");
        }
        room.questions.add(0, question(room, call.param("userName", ""), question, "", System.currentTimeMillis()));
    }

    private Map<String, Integer> rucksack(Accounts.User user) {
        return rucksacks.computeIfAbsent(user.username, name -> {
            Map<String, Integer> gifts = new LinkedHashMap<>();
            for (JsonElement each : live.getAsJsonArray("gifts")) {
                gifts.put(each.getAsJsonObject().get("giftCode").getAsString(), each.getAsJsonObject().get("number").getAsInt());
            }
            return gifts;
        });
    }

    private JsonObject gift(String code) {
        for (JsonElement each : live.getAsJsonArray("gifts")) {
            if (each.getAsJsonObject().get("giftCode").getAsString().equals(code)) {
                return each.getAsJsonObject();
            }
        }
        throw new Refusal(-1, "礼物不存在");
    }

    private Map<String, Object> giftJson(JsonObject gift, int number, String base) {
        return Replies.map("giftCode", gift.get("giftCode").getAsString(), "giftName", gift.get("giftName").getAsString(),
                "giftIcon", base + "/files/picture.png", "giftEffect", gift.get("giftEffect").getAsString(),
                "giftNumber", number, "fanScore", gift.get("fanScore").getAsInt());
    }

    synchronized List<Object> rucksackJson(Call call) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> each : rucksack(call.requireUser()).entrySet()) {
            list.add(giftJson(gift(each.getKey()), each.getValue(), call.base()));
        }
        return list;
    }

    /** Gives gifts from the rucksack to the room's teacher: fan value for the giver, "sendgift" for the room. */
    synchronized void give(Call call) {
        Accounts.User user = call.requireUser();
        JsonObject request = call.json.getAsJsonObject();
        Room room = room(request.get("concernCode").getAsString());
        JsonObject gift = gift(request.get("giftCode").getAsString());
        int number = request.get("giftNumber").getAsInt();
        Map<String, Integer> rucksack = rucksack(user);
        int held = rucksack.getOrDefault(gift.get("giftCode").getAsString(), 0);
        if (number <= 0 || number > held) {
            throw new Refusal(-10008, "礼物数量不足");
        }
        rucksack.put(gift.get("giftCode").getAsString(), held - number);
        fanScores.merge(user.username + "|" + room.roomNo, number * gift.get("fanScore").getAsInt(), Integer::sum);
        Map<String, Object> sent = giftJson(gift, number, call.base());
        sent.put("nickname", user.nickname);
        sent.put("photoUrl", user.headImage);
        sent.put("roomToken", user.roomToken);
        sent.put("fanCard", fanCard(user, room.roomNo));
        publish(period(room, request.has("periodNo") ? request.get("periodNo").getAsString() : ""), "sendgift", sent);
    }

    private String fanCard(Accounts.User user, String concernCode) {
        int score = fanScores.getOrDefault(user.username + "|" + concernCode, 0);
        return score <= 0 ? "" : "粉丝Lv" + (score / 50 + 1);
    }

    synchronized Map<String, Object> fans(Call call) {
        Accounts.User user = call.requireUser();
        String code = call.param("concernCode", "");
        return Replies.map("fanCard", fanCard(user, code), "fanScore", fanScores.getOrDefault(user.username + "|" + code, 0));
    }

    private String today(Accounts.User user, String code) {
        return user.username + "|" + code + "|" + LiveTrading.today();
    }

    synchronized boolean clockedIn(Call call) {
        return clockIns.contains(today(call.requireUser(), call.param("concernCode", "")));
    }

    /** Clocks in once a day; it adds the day's fan value. A second time is refused as already clocked in. */
    synchronized int clockIn(Call call) {
        Accounts.User user = call.requireUser();
        String code = call.param("concernCode", "");
        if (!clockIns.add(today(user, code))) {
            throw new Refusal(-10004, "今天已经打卡了哦～");
        }
        int score = live.get("clockInScore").getAsInt();
        fanScores.merge(user.username + "|" + code, score, Integer::sum);
        return score;
    }

    /**
     * The chest of the code as the user finds it: each box closed until its minutes since the
     * user first saw the chest, then open, then taken.
     */
    synchronized Map<String, Object> chest(Call call, String code) {
        Accounts.User user = call.user();
        long now = System.currentTimeMillis();
        String key = user == null ? "" : user.username + "|" + code;
        long start = user == null ? now : chestStart.computeIfAbsent(key, k -> now);
        List<Object> boxes = new ArrayList<>();
        for (JsonElement each : live.getAsJsonArray("boxes")) {
            JsonObject box = each.getAsJsonObject();
            int sort = box.get("boxSort").getAsInt();
            int state = chestState.getOrDefault(key + "|" + sort, 0);
            if (state == 0 && now - start >= box.get("delayMinute").getAsLong() * 60_000) {
                state = 1;
            }
            long left = Math.max(0, start + box.get("delayMinute").getAsLong() * 60_000 - now);
            boxes.add(Replies.map("boxSort", sort, "delayMinute", (int) Math.ceil(left / 60_000.0), "status", state));
        }
        return Replies.map("serverTime", now, "boxId", code, "boxGifts", boxes, "fanGiftDTO", null);
    }

    /** Opens a box whose time is up: its gifts go to the rucksack. */
    synchronized Map<String, Object> openBox(Call call, boolean take) {
        Accounts.User user = call.requireUser();
        JsonObject request = call.json.getAsJsonObject();
        String code = request.get("boxId").getAsString();
        int sort = request.get("boxSort").getAsInt();
        Map<String, Object> chest = chest(call, code);
        for (Object each : (List<?>) chest.get("boxGifts")) {
            Map<?, ?> box = (Map<?, ?>) each;
            if ((Integer) box.get("boxSort") == sort) {
                if ((Integer) box.get("status") == 0) {
                    throw new Refusal(-1, "宝箱还未到开启时间");
                }
                if (!take) {
                    return chest;
                }
                if ((Integer) box.get("status") == 2) {
                    throw new Refusal(-1, "宝箱已领取");
                }
                chestState.put(user.username + "|" + code + "|" + sort, 2);
                for (JsonElement seed : live.getAsJsonArray("boxes")) {
                    if (seed.getAsJsonObject().get("boxSort").getAsInt() == sort) {
                        JsonObject gift = gift(seed.getAsJsonObject().get("giftCode").getAsString());
                        int number = seed.getAsJsonObject().get("giftNumber").getAsInt();
                        rucksack(user).merge(gift.get("giftCode").getAsString(), number, Integer::sum);
                        Map<String, Object> opened = chest(call, code);
                        opened.put("fanGiftDTO", giftJson(gift, number, call.base()));
                        return opened;
                    }
                }
            }
        }
        throw new Refusal(-1, "宝箱不存在");
    }

    synchronized Map<String, Object> envelope(Call call) {
        Accounts.User user = call.user();
        Map<String, Object> envelope = envelopes.get(call.param("roomNo", "") + "|" + call.param("periodNo", ""));
        if (envelope == null) {
            return Replies.map("status", -1);
        }
        @SuppressWarnings("unchecked")
        Map<String, Double> grabbed = (Map<String, Double>) envelope.get("grabbed");
        boolean over = (Long) envelope.get("endTime") < System.currentTimeMillis();
        Double got = user == null ? null : grabbed.get(user.username);
        return Replies.map("seqNo", envelope.get("seqNo"), "endTime", envelope.get("endTime"), "price", got == null ? 0.0 : got,
                "status", got != null ? 2 : over ? -1 : 0);
    }

    /** Grabs the envelope: the next amount left, once per user; -105 when none is left. */
    synchronized double grab(Call call) {
        Accounts.User user = call.requireUser();
        for (Map<String, Object> envelope : envelopes.values()) {
            if (envelope.get("seqNo").equals(call.param("seqNo"))) {
                @SuppressWarnings("unchecked")
                Map<String, Double> grabbed = (Map<String, Double>) envelope.get("grabbed");
                @SuppressWarnings("unchecked")
                List<Double> amounts = (List<Double>) envelope.get("amounts");
                if (grabbed.containsKey(user.username)) {
                    return grabbed.get(user.username);
                }
                if (amounts.isEmpty() || (Long) envelope.get("endTime") < System.currentTimeMillis()) {
                    throw new Refusal(-105, "红包已抢完");
                }
                double amount = amounts.remove(0);
                grabbed.put(user.username, amount);
                return amount;
            }
        }
        throw new Refusal(-105, "红包已抢完");
    }

    /** The dynamic configuration value of the key. */
    Object config(String key) {
        JsonElement value = live.getAsJsonObject("config").get(key);
        if (value == null) {
            throw new Refusal(-1, "配置不存在");
        }
        return value.isJsonPrimitive() ? value.getAsString() : value;
    }
}
