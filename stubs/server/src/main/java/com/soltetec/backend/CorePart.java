/*
 * Part of the stand-in back end (see BackendServer): what every part rests on. The online config,
 * the banners of the activity service (the splash's among them, and the live rooms' ads), the
 * promotion check and the contact QR code, the SMS code and the sign-in, the user of a token, and
 * the placeholder pictures that links point at.
 */
package com.soltetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class CorePart implements BackendServer.Part {

    private final JsonObject data = DataSet.load("core");

    @Override
    public void register(BackendServer server) {
        // {APP_MANAGER}online-config: the app keeps every value it is given.
        server.route("GET", "/online-config", call -> data.getAsJsonObject("config"));
        server.route("GET", "/rjhy-activity-manage/api/v1/activities/pages", call -> {
            JsonObject page = new JsonObject();
            page.add("list", banners(call));
            return Replies.ok(page);
        });
        // A live room's (studioNo) ads: the banners of that studio; BannerDataResult, a plain list.
        server.route("GET", "/rjhy-activity-manage/api/v1/activities/all", call -> Replies.ok(banners(call)));
        server.route("GET", "/go-promotion/api/v1/promotion/check", call -> {
            String phone = call.param("phone", "");
            boolean presence = false;
            for (JsonElement each : data.getAsJsonArray("promotionPhones")) {
                presence |= each.getAsString().equals(phone);
            }
            return Replies.map("presence", presence);
        });
        server.route("POST", "/rjhy-sms/api/1/sms/send", call -> {
            String phone = new String(Base64.getDecoder().decode(call.param("phone", "")), StandardCharsets.UTF_8);
            String smsToken = server.accounts().sendCode(phone);
            return Replies.map("code", 1, "msg", "验证码已发送", "token", smsToken);
        });
        server.route("POST", "/rjhy-user/api/1/user/android/sms/login", call -> Replies.ok(server.accounts()
                .signIn(call.param("phone"), call.param("captcha"), call.param("smsToken"))));
        server.route("GET", "/rjhy-user/api/1/user/android/token/login", call -> Replies.ok(call.requireUser()));
        // The external contact's QR code that the WeChat mini program shows, with its pictures.
        server.route("GET", "/promotion-service/user/dispatch/get/externalContact/qcCode/url", call -> {
            JsonObject code = data.getAsJsonObject("contactQrCode").deepCopy();
            for (String field : code.keySet()) {
                code.addProperty(field, call.base() + code.get(field).getAsString());
            }
            return Replies.ok0(code);
        });
        server.route("GET", "/files/picture.png", call -> picture());
    }

    /**
     * The activity service's banners of the asked type, position, studio and status (NOW: between
     * its begin and end time), in their order.
     */
    private JsonArray banners(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("banners")) {
            JsonObject banner = each.getAsJsonObject();
            if (matches(banner, "activityType", call.param("activityType"))
                    && matches(banner, "position", call.param("position"))
                    && matches(banner, "hiddenStatus", call.param("hiddenStatus"))
                    && matches(banner, "studioNo", call.param("studioNo"))) {
                JsonObject copy = banner.deepCopy();
                long now = System.currentTimeMillis();
                copy.addProperty("activityStatus", now < banner.get("beginTime").getAsLong() ? "FUTURE"
                        : now < banner.get("endTime").getAsLong() ? "NOW" : "PAST");
                if (!matches(copy, "activityStatus", call.param("activityStatus"))) {
                    continue;
                }
                copy.addProperty("image", call.base() + banner.get("image").getAsString());
                list.add(copy);
            }
        }
        Comparator<JsonObject> bySort = Comparator.comparingInt(banner -> banner.get("sort").getAsInt());
        list.sort("DESC".equals(call.param("direction")) ? bySort.reversed() : bySort);
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** An empty asked value matches every banner. */
    private static boolean matches(JsonObject banner, String field, String asked) {
        return asked == null || asked.isEmpty() || (banner.has(field) && banner.get(field).getAsString().equals(asked));
    }

    private static byte[] picture() throws IOException {
        try (InputStream in = CorePart.class.getResourceAsStream("/files/picture.png")) {
            return in.readAllBytes();
        }
    }
}
