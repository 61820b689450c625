/*
 * Part of the stand-in back end (see BackendServer): the calls of profile, follows, settings,
 * messages, chat accounts, push and permission calls. The user's nickname, head image and
 * WeChat binding, the follow lists (from Follows), the system and stock messages with what each
 * user has read, the message columns, the push settings, the IM account, the push client ids and
 * the paid permissions, which start empty: only grant(...), called by a test, gives one.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MePart implements BackendServer.Part {

    /** A user's paid permission as the app's UserPermissionBean reads it. */
    public static final class Permission {
        public String func;
        public int permission;
        public long expireTime;
    }

    private static volatile MePart running;

    private final JsonObject data = DataSet.load("me");
    private BackendServer server;
    /** Per user id: the ids of the messages read, the columns read (with the time read up to). */
    private final Map<Long, Set<String>> readMessages = new HashMap<>();
    private final Map<Long, Map<String, Long>> readColumns = new HashMap<>();
    private final Map<Long, Map<String, Integer>> pushSettings = new HashMap<>();
    private final Map<Long, List<Permission>> permissions = new HashMap<>();
    private final Map<Long, byte[]> headImages = new HashMap<>();
    /** Push client id to the user id it was registered for (0 signed out). */
    private final Map<String, Long> pushClients = new LinkedHashMap<>();
    private final Set<Long> imUsers = new HashSet<>();
    /** The device ids that reported their app's activation. */
    private final Set<String> activations = new HashSet<>();

    /** The me part of the stand-in running in this JVM, or null. */
    public static MePart get() {
        return running;
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        running = this;
        String user = "/rjhy-user/api/1/user/android/";
        server.route("POST", user + "nickname/change", this::changeNickname);
        server.route("POST", user + "headImage/change", this::changeHeadImage);
        server.route("GET", "/files/head/{name}", this::headImage);
        server.route("POST", user + "reliever/unionId", this::unbindWechat);
        server.route("POST", user + "education/wx/mergePhone", this::mergePhone);

        server.route("GET", "/rjhy-news/api/1/android/concern/getUserConcernList", this::followCount);
        server.route("GET", "/rjhy-news/api/1/news/concern/refType/getUserConcernList", this::followList);

        String notice = "/rjhy-push-dispatch/api/1/android/notice/ipo/";
        server.route("GET", notice + "defined/list", this::systemMessages);
        server.route("GET", notice + "no/read/count", this::unreadCount);
        server.route("POST", notice + "set/read/message", this::markRead);
        server.route("POST", "/rjhy-push-dispatch/api/1/push/token/save", this::savePushClient);

        String automatic = "/rjhy-stock-diagnosis/api/1/push/automatically/android/";
        server.route("GET", automatic + "queryPushStatus", call -> Replies.ok(settings(call.requireUser().id, false)));
        server.route("GET", automatic + "updatePushStatus", this::updatePushSettings);
        server.route("GET", automatic + "count", this::stockMessages);

        server.route("GET", "/rjhy-news/api/1/android/subject/applicationAndConcernList", this::columns);
        server.route("GET", "/rjhy-news/api/1/android/subject/getApplicationColumnAndConcernNewsList", this::columnNews);

        server.route("GET", "/rjhy-im/api/1/accounts/enterprise", this::imAccount);
        server.route("POST", "/rjhy-im/api/1/im/user/init", this::imInit);

        server.route("GET", "/rjhy-permission/api/rest/1/users/permissions/list", this::permissionList);
        server.route("POST", "/rjhy-permission/api/1/permission/authorize/month", this::authorizeMonth);

        server.route("GET", "/api/v1/stock/simpleInfo", this::tradeInfo);

        // Activations are kept; an invitation code is refused unless the data set knows it (none).
        server.route("GET", "/rjhy-promotion/api/v1/active", call -> {
            synchronized (activations) {
                activations.add(call.param("id", ""));
            }
            return Replies.ok(null);
        });
        server.route("POST", "/api/promotion-service/user/dispatch/focus/invitation/upd", call -> {
            call.requireUser();
            throw new Refusal(-1, "邀请码无效");
        });
    }

    // region profile

    private Object changeNickname(Call call) {
        Accounts.User user = call.requireUser();
        String nickname = call.param("nickname", "").trim();
        if (nickname.isEmpty()) {
            throw new Refusal(-1, "昵称不能为空");
        }
        synchronized (server.accounts()) {
            user.nickname = nickname;
        }
        return Replies.ok(user);
    }

    /** The multipart file part becomes the user's head image, served at /files/head/<id>-<n>.png. */
    private Object changeHeadImage(Call call) {
        Accounts.User user = call.requireUser();
        byte[] image = filePart(call);
        if (image == null || image.length == 0) {
            throw new Refusal(-1, "请选择头像");
        }
        synchronized (this) {
            headImages.put(user.id, image);
        }
        synchronized (server.accounts()) {
            user.headImage = call.base() + "/files/head/" + user.id + "-" + Arrays.hashCode(image) + ".png";
        }
        return Replies.ok(user);
    }

    private synchronized Object headImage(Call call) {
        String name = call.pathParam("name");
        byte[] image = name.contains("-") ? headImages.get(Long.parseLong(name.substring(0, name.indexOf('-')))) : null;
        if (image == null) {
            throw new Refusal(404, "no such picture", 404);
        }
        return image;
    }

    private Object unbindWechat(Call call) {
        Accounts.User user = call.requireUser();
        synchronized (server.accounts()) {
            if (user.unionid == null || user.unionid.isEmpty() || !user.unionid.equals(call.param("unionId"))) {
                throw new Refusal(-1, "未绑定该微信");
            }
            user.unionid = null;
        }
        return Replies.ok(user);
    }

    /** The WeChat account (unionid) joins the account of the phone that the SMS code was sent to. */
    private Object mergePhone(Call call) {
        String unionid = call.param("unionid", "");
        Accounts.User user = server.accounts().signIn(call.param("phone"), call.param("captcha"), call.param("smsToken"));
        synchronized (server.accounts()) {
            if (user.unionid != null && !user.unionid.isEmpty() && !user.unionid.equals(unionid)) {
                throw new Refusal(-2107, "该手机号已被绑定");
            }
            if (!unionid.isEmpty()) {
                user.unionid = unionid;
            }
        }
        return Replies.ok(user);
    }

    // endregion

    // region follows

    /** The follows of the signed-in user of refType (all kinds when negative); none signed out. */
    private static List<Follows.Follow> follows(Call call, int refType) {
        Accounts.User user = call.user();
        return user == null ? new ArrayList<>() : Follows.get().list(user.id, refType);
    }

    /** The me page's count: all the user's follows, a page of them (pageNo 0 or 1 is the first). */
    private Object followCount(Call call) {
        List<Follows.Follow> follows = follows(call, -1);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Follows.Follow follow : Replies.page(follows, Math.max(1, call.intParam("pageNo", 1)), call.intParam("pageSize", 20))) {
            page.add(followRecord(follow));
        }
        return Replies.ok(Replies.map("total", follows.size(), "concernHitColumnBeans", page));
    }

    /** "My follows": the user's follows of one refType, paged from 1. */
    private Object followList(Call call) {
        List<Follows.Follow> follows = follows(call, call.intParam("refType", 0));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Follows.Follow follow : Replies.page(follows, call.intParam("pageNo", 1), call.intParam("pageSize", 20))) {
            page.add(followRecord(follow));
        }
        return Replies.ok(page);
    }

    private static Map<String, Object> followRecord(Follows.Follow follow) {
        return Replies.map("code", follow.code, "name", follow.name, "image", follow.image,
                "introduction", follow.introduction, "refType", String.valueOf(follow.refType),
                "concernStatus", "1", "isPushMsg", follow.isPushMsg, "createTime", follow.createTime,
                "baseConcern", Follows.get().followers(follow.code, follow.refType));
    }

    // endregion

    // region messages

    private List<JsonObject> messages(String kind, String msgType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray(kind)) {
            JsonObject message = each.getAsJsonObject();
            if (msgType == null || message.get("msgType").getAsString().equals(msgType)) {
                list.add(message);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject message) -> message.get("createTime").getAsLong()).reversed());
        return list;
    }

    private synchronized Map<String, Object> messageRecord(JsonObject message, long userId) {
        boolean read = readMessages.getOrDefault(userId, new HashSet<>()).contains(message.get("id").getAsString());
        return Replies.map("id", message.get("id").getAsString(), "msgType", message.has("msgType") ? message.get("msgType").getAsString() : "",
                "messageTitle", message.get("title").getAsString(), "messageContent", message.get("content").getAsString(),
                "createTime", message.get("createTime").getAsLong(), "readStatus", read ? "1" : "0", "messageUrl", "");
    }

    /** The system messages of msgType, newest first, paged; each with the user's read status. */
    private Object systemMessages(Call call) {
        long userId = call.requireUser().id;
        List<JsonObject> all = messages("systemMessages", call.param("msgType", "1"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (JsonObject message : Replies.page(all, call.intParam("pageNo", 1), call.intParam("pageSize", 20))) {
            page.add(messageRecord(message, userId));
        }
        Map<String, Object> reply = Replies.ok(page);
        reply.put("total", String.valueOf(all.size()));
        return reply;
    }

    /** How many of the user's messages of msgType are unread (none signed out), with the newest message. */
    private Object unreadCount(Call call) {
        Accounts.User user = call.user();
        List<JsonObject> all = messages("systemMessages", call.param("msgType", "1"));
        int unread = 0;
        synchronized (this) {
            for (JsonObject message : all) {
                unread += user != null && !readMessages.getOrDefault(user.id, new HashSet<>())
                        .contains(message.get("id").getAsString()) ? 1 : 0;
            }
        }
        List<Map<String, Object>> newest = new ArrayList<>();
        if (!all.isEmpty()) {
            newest.add(messageRecord(all.get(0), user == null ? 0 : user.id));
        }
        Map<String, Object> reply = Replies.ok0(newest);
        reply.put("total", unread);
        return reply;
    }

    /** Marks one message read, or (id 0) every message of msgType. */
    private Object markRead(Call call) {
        long userId = call.requireUser().id;
        String id = call.param("id", "0");
        List<String> ids = new ArrayList<>();
        for (JsonObject message : messages("systemMessages", call.param("msgType", "1"))) {
            if ("0".equals(id) || message.get("id").getAsString().equals(id)) {
                ids.add(message.get("id").getAsString());
            }
        }
        if (ids.isEmpty()) {
            throw new Refusal(-1, "消息不存在");
        }
        synchronized (this) {
            readMessages.computeIfAbsent(userId, key -> new HashSet<>()).addAll(ids);
        }
        return Replies.ok(null);
    }

    /** The automatic stock messages, newest first, paged. */
    private Object stockMessages(Call call) {
        long userId = call.requireUser().id;
        List<Map<String, Object>> page = new ArrayList<>();
        List<JsonObject> all = messages("stockMessages", null);
        for (JsonObject message : Replies.page(all, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
            page.add(messageRecord(message, userId));
        }
        Map<String, Object> reply = Replies.ok(page);
        reply.put("total", String.valueOf(all.size()));
        return reply;
    }

    /** The user's push settings; null until the user saved some (the app then shows its defaults). */
    private synchronized Map<String, Integer> settings(long userId, boolean create) {
        Map<String, Integer> settings = pushSettings.get(userId);
        if (settings == null && create) {
            settings = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> each : data.getAsJsonObject("pushSettings").entrySet()) {
                settings.put(each.getKey(), each.getValue().getAsInt());
            }
            pushSettings.put(userId, settings);
        }
        return settings;
    }

    private Object updatePushSettings(Call call) {
        Map<String, Integer> settings = settings(call.requireUser().id, true);
        synchronized (this) {
            for (String key : new ArrayList<>(settings.keySet())) {
                int value = call.intParam(key, settings.get(key));
                if (value != 0 && value != 1) {
                    throw new Refusal(-1, key + " must be 0 or 1");
                }
                settings.put(key, value);
            }
        }
        return Replies.ok(settings);
    }

    /** The columns of subjectCode, each with its newest item and whether the user has read up to it ("1"). */
    private Object columns(Call call) {
        Accounts.User user = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("applications")) {
            JsonObject column = each.getAsJsonObject();
            if (!column.get("subjectCode").getAsString().equals(call.param("subjectCode"))) {
                continue;
            }
            String code = column.get("colCode").getAsString();
            List<JsonObject> news = columnNews(code, Long.MAX_VALUE);
            JsonObject newest = news.isEmpty() ? null : news.get(news.size() - 1);
            long readUpTo;
            synchronized (this) {
                readUpTo = user == null ? 0 : readColumns.getOrDefault(user.id, new HashMap<>()).getOrDefault(code, 0L);
            }
            long showTime = newest == null ? 0 : newest.get("showTime").getAsLong();
            list.add(Replies.map("colCode", code, "colName", column.get("colName").getAsString(),
                    "refType", column.get("refType").getAsString(), "introduction", column.get("introduction").getAsString(),
                    "image", call.base() + "/files/picture.png", "title", newest == null ? "" : newest.get("title").getAsString(),
                    "newsId", newest == null ? "" : newest.get("newsId").getAsString(), "showTime", showTime,
                    "noRead", readUpTo >= showTime ? "1" : "0"));
        }
        return Replies.ok(list);
    }

    /** The column's items before sortTimestamp (all without one), the newest limit of them, oldest first. */
    private Object columnNews(Call call) {
        Accounts.User user = call.user();
        String code = call.param("code", "");
        String before = call.param("sortTimestamp");
        List<JsonObject> news = columnNews(code, before == null || before.isEmpty() ? Long.MAX_VALUE : Long.parseLong(before));
        news = news.subList(Math.max(0, news.size() - call.intParam("limit", 20)), news.size());
        if (user != null && before == null && !news.isEmpty()) {
            synchronized (this) {
                readColumns.computeIfAbsent(user.id, key -> new HashMap<>())
                        .put(code, news.get(news.size() - 1).get("showTime").getAsLong());
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject item : news) {
            list.add(Replies.map("colCode", code, "newsId", item.get("newsId").getAsString(),
                    "title", item.get("title").getAsString(), "showTime", item.get("showTime").getAsLong(),
                    "image", call.base() + "/files/picture.png", "backImage", call.base() + "/files/picture.png",
                    "refType", call.param("refType", "")));
        }
        return Replies.ok(list);
    }

    private List<JsonObject> columnNews(String code, long before) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("applicationNews")) {
            JsonObject item = each.getAsJsonObject();
            if (item.get("colCode").getAsString().equals(code) && item.get("showTime").getAsLong() < before) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong(item -> item.get("showTime").getAsLong()));
        return list;
    }

    // endregion

    // region chat and push

    /** The user's IM account: named after the user, its password tied to the session. */
    private Object imAccount(Call call) {
        Accounts.User user = call.requireUser();
        JsonObject im = data.getAsJsonObject("im");
        return Replies.ok(Replies.map("account", imAccountOf(user.id),
                "password", Integer.toHexString(user.token.hashCode()), "enabled", im.get("enabled").getAsBoolean()));
    }

    /** The IM account name that the stand-in hands the user. */
    public String imAccountOf(long userId) {
        return data.getAsJsonObject("im").get("accountPrefix").getAsString() + userId;
    }

    private Object imInit(Call call) {
        long userId = call.longParam("userId", 0);
        if (userId <= 0) {
            throw new Refusal(-1, "userId is missing");
        }
        synchronized (this) {
            imUsers.add(userId);
        }
        return Replies.ok(imAccountOf(userId));
    }

    /** Registers the device's push client id for the signed-in user (0 signed out). */
    private Object savePushClient(Call call) {
        String clientId = call.param("clientId", "");
        if (clientId.isEmpty()) {
            throw new Refusal(-1, "clientId is missing");
        }
        Accounts.User user = call.user();
        synchronized (this) {
            pushClients.put(clientId, user == null ? 0L : user.id);
        }
        return Replies.ok(clientId);
    }

    /** The user id that the push client id was last registered for (0 signed out), or null if never. */
    public synchronized Long pushClientUser(String clientId) {
        return pushClients.get(clientId);
    }

    // endregion

    // region permissions and trade info

    /** Grants the user a paid permission (func such as "diagnosis.stock") for 30 days: only a test calls this. */
    public synchronized void grant(long userId, String func) {
        Permission permission = new Permission();
        permission.func = func;
        permission.permission = 1;
        permission.expireTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        permissions.computeIfAbsent(userId, key -> new ArrayList<>()).add(permission);
    }

    /** The user's permissions whose status is one of the asked (all when none asked). */
    private Object permissionList(Call call) {
        long userId = call.requireUser().id;
        List<String> asked = Arrays.asList(call.param("permissions", "").split(","));
        List<Permission> list = new ArrayList<>();
        synchronized (this) {
            for (Permission permission : permissions.getOrDefault(userId, new ArrayList<>())) {
                if (call.param("permissions", "").isEmpty() || asked.contains(String.valueOf(permission.permission))) {
                    list.add(permission);
                }
            }
        }
        return Replies.ok(list);
    }

    /** Activating a month needs a paid permission: the stand-in has no billing, so only granted users pass. */
    private Object authorizeMonth(Call call) {
        Accounts.User user = server.accounts().byToken(call.param("token", ""));
        if (user == null) {
            throw Refusal.sessionExpired();
        }
        synchronized (this) {
            if (permissions.getOrDefault(user.id, new ArrayList<>()).isEmpty()) {
                throw new Refusal(-1, "未开通付费权限");
            }
            return Replies.ok(new ArrayList<>(permissions.get(user.id)));
        }
    }

    /** Whether the code trades through the stock connect: {data: {list: {CODE: {trade_able, exchange}}}}, else data "". */
    private Object tradeInfo(Call call) {
        String code = call.param("code", "").toUpperCase();
        for (JsonElement each : data.getAsJsonArray("tradeInfo")) {
            JsonObject info = each.getAsJsonObject();
            if (info.get("code").getAsString().equalsIgnoreCase(code)) {
                return Replies.ok0(Replies.map("list", Replies.map(code, Replies.map(
                        "trade_able", info.get("tradeAble").getAsString(), "exchange", info.get("exchange").getAsString()))));
            }
        }
        Map<String, Object> reply = Replies.ok0(null);
        reply.put("data", "");
        return reply;
    }

    // endregion

    /** The bytes of the multipart request's file part, or null. */
    private static byte[] filePart(Call call) {
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0 && part.substring(0, split).contains("filename=")) {
                return part.substring(split + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
