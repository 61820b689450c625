/*
 * Part of the stand-in back end (see BackendServer): the calls of live rooms and simulated trading.
 * The simulated A-share accounts and the stock contest (LiveTrading), the gold T+D accounts
 * (LiveGold), the live rooms with their MQTT messages (LiveRooms) and the stock bar (LiveStockbar).
 */
package com.soltetec.backend;

import com.google.gson.JsonObject;

final class LivePart implements BackendServer.Part {

    private static final String TRADE = "/rjhy-popularize-business/api/1/trade/android/";
    private static final String GAME = "/rjhy-simulate-trade/api/";

    private final JsonObject data = DataSet.load("live");
    private LiveTrading trading;
    private LiveGold gold;
    private LiveStockbar stockbar;
    private LiveRooms rooms;

    @Override
    public void register(BackendServer server) {
        trading = new LiveTrading(server, data);
        gold = new LiveGold(data, trading, server.part(QuotePart.class).book);
        stockbar = new LiveStockbar(data, trading);
        registerTrading(server);
        registerContest(server);
        registerGold(server);
        rooms = new LiveRooms(server, data);
        rooms.watchViewers();
        registerRooms(server);
        registerStockbar(server);
    }

    /** The simulated A-share account: orders, holdings, queries and resets. */
    private void registerTrading(BackendServer server) {
        server.route("POST", TRADE + "sellOrBuy", call -> {
            trading.placeOrder(call);
            return Replies.ok(null);
        });
        server.route("GET", TRADE + "holdPosition", call -> Replies.ok(trading.holderData(
                trading.account(call, call.param("activityId", "")))));
        server.route("GET", TRADE + "delegating", call -> Replies.ok(trading.orders(call, true)));
        server.route("GET", TRADE + "cancel", call -> Replies.ok(trading.cancel(call)));
        server.route("POST", TRADE + "delegate/log", call -> Replies.ok(trading.orders(call, false)));
        server.route("POST", TRADE + "delegate/success", call -> Replies.ok(trading.deals(
                trading.account(call, call.param("activityId", "")), call)));
        server.route("GET", TRADE + "reset/log", call -> Replies.ok(trading.resets(call)));
        server.route("POST", TRADE + "reset", call -> Replies.ok(trading.reset(call, false)));
        server.route("GET", GAME + "v2/gift/android/useResetCard", call -> Replies.ok(trading.reset(call, true)));
        server.route("POST", TRADE + "letterSearch", call -> Replies.ok(trading.searchHeld(call)));
        server.route("GET", TRADE + "holdRank", call -> Replies.ok(trading.holdRank(call)));
    }

    /** The stock contest: apply, figures, boards, bonuses, the personal record and the peep card. */
    private void registerContest(BackendServer server) {
        String activity = GAME + "v1/activity/android/";
        server.route("GET", activity + "queryApplyCount", call -> {
            JsonObject contest = data.getAsJsonObject("contest");
            return Replies.ok(Replies.map("applyCount", trading.applyCount(), "startTime", contest.get("startTime").getAsLong(),
                    "endTime", contest.get("endTime").getAsLong(), "status", contest.get("status").getAsInt(),
                    "userImageList", new java.util.ArrayList<>()));
        });
        server.route("GET", activity + "isApplyActivity", call -> Replies.ok(trading.applied(call, call.param("activityId", ""))));
        server.route("GET", activity + "apply", call -> {
            trading.apply(call, gold);
            return Replies.ok(trading.gameInfo(trading.player(call.requireUser()), gold));
        });
        server.route("GET", activity + "queryUserActivityInfo", call -> Replies.ok(trading.gameInfo(trading.subject(call), gold)));
        server.route("GET", activity + "queryLastActivityInfo", call -> Replies.ok(trading.marquee()));
        server.route("GET", activity + "queryRestCardCount", call -> Replies.ok(trading.player(call.requireUser()).resetCards));
        server.route("GET", activity + "queryPeepCardCount", call -> Replies.ok(trading.player(call.requireUser()).peepCards));
        server.route("GET", activity + "usePeepCard", call -> Replies.ok(trading.usePeepCard(call)));
        server.route("GET", activity + "queryUserEarnings", call -> Replies.ok(trading.earnings(trading.subject(call))));
        server.route("GET", activity + "queryUserSuccessLog", call -> {
            LiveTrading.Player subject = trading.subject(call);
            java.util.Map<String, Object> reply = Replies.ok(trading.deals(trading.contestAccount(subject), call));
            reply.put("isShow", trading.visible(call, subject));
            return reply;
        });
        server.route("GET", activity + "queryUserHoldPosition", call -> {
            LiveTrading.Player subject = trading.subject(call);
            java.util.Map<String, Object> reply = Replies.ok(trading.holderData(trading.contestAccount(subject)));
            reply.put("isShow", trading.visible(call, subject));
            return reply;
        });
        server.route("GET", GAME + "v1/share/obtainPeepCard", call -> Replies.ok(trading.obtainPeepCard(call)));
        server.route("GET", GAME + "v1/share/userActivityInfo", call -> Replies.ok(trading.shareInfo(trading.subject(call))));
        server.route("GET", GAME + "v2/rank/android/stock/getDailyEarningsRank", call -> Replies.ok(trading.dayRank(call)));
        server.route("GET", GAME + "v2/rank/android/td/getDailyEarningsRank", call -> {
            Accounts.User user = call.user();
            return Replies.ok(gold.dayRank(call, user == null ? null : trading.player(user)));
        });
        for (String version : new String[]{"v1", "v2"}) {
            server.route("GET", GAME + version + "/bonus/android/getUnreceivedBonus", call -> Replies.ok(
                    trading.unreceivedBonuses(trading.player(call.requireUser()))));
            server.route("GET", GAME + version + "/bonus/android/getUserBonus", call -> Replies.ok(
                    trading.openBonus(trading.player(call.requireUser()), call.param("bonusId", ""))));
        }
    }

    /** The gold T+D accounts, their boards, the T+D home's comments and the activity's dates. */
    private void registerGold(BackendServer server) {
        String trade = GAME + "v1/trade/android/";
        server.route("GET", trade + "openAccount", call -> {
            gold.open(trading.player(call.requireUser()));
            return Replies.ok(null);
        });
        server.route("GET", trade + "getTradeHold", call -> Replies.ok(gold.holds(goldAccount(call))));
        server.route("GET", trade + "getUserAmount", call -> Replies.ok(gold.amount(goldAccount(call))));
        server.route("GET", trade + "getTradeHistory", call -> Replies.ok(gold.history(goldAccount(call), call)));
        server.route("POST", trade + "sellOrBuy", call -> {
            gold.order(goldAccount(call), call);
            return Replies.ok(null);
        });
        server.route("POST", trade + "closePosition", call -> {
            gold.close(goldAccount(call), call, false);
            return Replies.ok(null);
        });
        server.route("POST", trade + "backhand", call -> {
            gold.close(goldAccount(call), call, true);
            return Replies.ok(null);
        });
        String rank = GAME + "v1/rank/";
        server.route("GET", rank + "android/getDailyEarningsRank", call -> Replies.ok(gold.proceedBoard(call)));
        server.route("GET", rank + "ios/getUserDailyEarningsRank", call -> Replies.ok(gold.userProceed(goldAccount(call))));
        server.route("GET", rank + "android/getBonusRankForPage", call -> Replies.ok(gold.bonusBoard(call)));
        server.route("GET", rank + "android/getUserBonusRank", call -> Replies.ok(gold.userBonus(goldAccount(call))));
        // A reset card is available once the user holds one (given on applying to the contest).
        server.route("GET", GAME + "v1/gift/android/isInitAvailCard", call -> Replies.ok(
                trading.player(call.requireUser()).resetCards > 0));
        server.route("GET", GAME + "v1/android/getOpinionReviewForPage", call -> {
            java.util.Map<String, Object> reply = Replies.ok(gold.reviews(call));
            reply.put("total", gold.reviewCount());
            return reply;
        });
        server.route("POST", GAME + "v1/android/addOpinionReview", call -> Replies.ok(gold.addReview(call)));
        server.route("GET", GAME + "v1/android/supportReview", call -> {
            gold.support(call, true);
            return Replies.ok(null);
        });
        server.route("GET", GAME + "v1/android/unSupportReview", call -> {
            gold.support(call, false);
            return Replies.ok(null);
        });
    }

    private LiveGold.Account goldAccount(Call call) {
        return gold.open(trading.player(call.requireUser()));
    }

    /**
     * The live rooms: the miniLive service (also the home tab's hot lives and the publisher home's
     * rooms), the fan service of the kepler gateway, red envelopes, replays; the dynamic
     * configuration that the live rooms and the T+D home read.
     */
    private void registerRooms(BackendServer server) {
        String live = "/rjhy-kepler-business/api/1/miniLive/";
        String room = live + "room/android/";
        server.route("GET", room + "{companyId}/getRoomByRoomNo/{roomNo}.json", call -> {
            LiveRooms.Room asked = rooms.room(call.pathParam("roomNo"));
            return Replies.ok(rooms.roomJson(asked, rooms.period(asked, call.param("periodNo", "")), call.base()));
        });
        server.route("GET", live + "teacher/{channel}/{companyId}/getTeachersByRoomId.json", call -> Replies.ok(
                rooms.teachers(call.param("roomNo", ""), call.base())));
        server.route("GET", live + "teacher/android/getTeacherAndAssistant.json", call -> Replies.ok(Replies.map(
                "teachers", rooms.teachers(call.param("roomNo", ""), call.base()), "assistants", new java.util.ArrayList<>())));
        server.route("GET", room + "getOnlineUser.json", call -> Replies.ok(rooms.onlineUsers(call.param("roomNo", ""))));
        server.route("GET", room + "getRoomListByTeacherNo.json", call -> Replies.ok(
                rooms.teacherRooms(call.param("teacherNo", ""), call.base())));
        server.route("GET", live + "room/{channel}/getFrontPageRecommend.json", call -> Replies.ok(rooms.homeLives(call.base())));
        server.route("GET", live + "bulletin/android/room.json", call -> Replies.ok(rooms.bulletins(call)));
        server.route("GET", live + "period/android/getPeriodPage.json", call -> Replies.ok(rooms.periods(call)));
        server.route("GET", room + "{companyId}/getRecommendVideos.json", call -> Replies.ok(rooms.recommended(call)));
        server.route("GET", room + "aliyunLubo/video/getVideoUrlByRoomNo.json", call -> {
            LiveRooms.Room asked = rooms.room(call.param("roomNo", ""));
            Object video = rooms.roomJson(asked, rooms.period(asked, call.param("periodNo", "")), call.base()).get("roomVideoBean");
            return Replies.ok(Replies.map("url", ((java.util.Map<?, ?>) video).get("playingURL")));
        });
        server.route("GET", "/rjhy-file/api/1/android/vod/video/url/list", call -> {
            String videoId = call.param("videoId", "");
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (String definition : new String[]{"LD", "SD", "HD"}) {
                list.add(Replies.map("definition", definition, "playURL", call.base() + "/vod/" + videoId + "-" + definition + ".m3u8"));
            }
            return Replies.ok(Replies.map("playInfoList", list, "videoBase", Replies.map("videoId", videoId,
                    "coverURL", call.base() + "/files/picture.png", "status", "Normal")));
        });
        server.route("POST", room + "hit/sendThumbUp.json", call -> {
            rooms.interact(call);
            return Replies.ok("");
        });
        server.route("GET", room + "reserve/getReserveStatus.json", call -> Replies.ok(rooms.reservation(call, false)));
        server.route("POST", room + "reserve/reserve.json", call -> Replies.ok(rooms.reservation(call, true)));
        server.route("POST", live + "message/android/{roomNo}/send.json", call -> {
            rooms.send(call, call.pathParam("roomNo"), call.param("periodNo", ""), "text");
            return Replies.ok("");
        });
        server.route("POST", live + "message/android/{roomNo}/sendRoomMessage.json", call -> {
            rooms.send(call, call.pathParam("roomNo"), "", call.param("type", "text"));
            return Replies.ok("");
        });
        server.route("GET", live + "message/android/{roomNo}/getMuteStatus.json", call -> Replies.ok(false));
        server.route("GET", live + "script/{channel}/userscript.json", call -> Replies.ok(rooms.questions(call)));
        server.route("POST", live + "script/{channel}/sendscript.json", call -> {
            rooms.ask(call);
            return Replies.ok("");
        });

        String mini = "/rjhy-kepler-business/api/business/1/miniLive/android/";
        server.route("GET", mini + "message/room/all/list", call -> Replies.ok(rooms.comments(call, false)));
        server.route("GET", mini + "message/room/all/list/withoutPeriod", call -> Replies.ok(rooms.comments(call, false)));
        server.route("GET", mini + "message/room/teacher/list/withoutPeriod", call -> Replies.ok(rooms.comments(call, true)));
        server.route("GET", mini + "top/user/view/list/withoutPeriod", call -> Replies.ok(rooms.comments(call, true)));

        String fan = "/rjhy-kepler-business/api/business/1/fan/android/";
        server.route("GET", fan + "gift/rucksack", call -> Replies.ok(rooms.rucksackJson(call)));
        server.route("POST", fan + "gift/give", call -> {
            rooms.give(call);
            return Replies.ok(null);
        });
        server.route("GET", fan + "box/query", call -> Replies.ok(rooms.chest(call, call.param("boxCode", ""))));
        server.route("POST", fan + "gift/notify", call -> Replies.ok(rooms.openBox(call, false)));
        server.route("POST", fan + "gift/gain", call -> Replies.ok(rooms.openBox(call, true)));
        server.route("GET", fan + "clock/in/query", call -> Replies.ok(rooms.clockedIn(call)));
        server.route("GET", fan + "clock/in", call -> Replies.ok(rooms.clockIn(call)));
        server.route("GET", fan + "info/query", call -> Replies.ok(rooms.fans(call)));

        server.route("GET", GAME + "v1/android/redEnvelope/room", call -> Replies.ok(rooms.envelope(call)));
        server.route("GET", GAME + "v1/android/redEnvelope/grab", call -> Replies.ok(rooms.grab(call)));
        server.route("GET", "/rjhy-dynamic/api/1/config/analysis", call -> Replies.ok(rooms.config(call.param("key", ""))));
    }

    /**
     * The stock bar and the contest's community, on the circle service. news/detail/android and
     * reviews/android are also called by the news part's viewpoint and news screens (NewStockApi):
     * an id that is no post is the news part's to answer (or refuse).
     */
    private void registerStockbar(BackendServer server) {
        NewsPart newsPart = server.part(NewsPart.class);
        String news = "/rjhy-circle/api/1/news/customer/";
        server.route("GET", news + "stockbar/list/android", call -> Replies.ok(stockbar.list(call, true)));
        server.route("GET", news + "page/list/android/get", call -> {
            java.util.Map<String, Object> reply = Replies.ok(stockbar.list(call, false));
            reply.put("totalCount", stockbar.count(call));
            return reply;
        });
        server.route("GET", news + "stockbar/detail/android", call -> Replies.ok(stockbar.detail(call)));
        server.route("GET", news + "news/detail/android", call -> stockbar.owns(call.param("newsId", ""))
                ? Replies.ok(stockbar.detail(call)) : newsPart.viewpointDetail(call));
        server.route("GET", news + "stockbar/review/list/android", call -> Replies.ok(stockbar.reviews(call)));
        server.route("POST", news + "publish/stockbar/unaudited/android", call -> Replies.ok(stockbar.publish(call)));
        server.route("POST", news + "publish/unaudited/android", call -> Replies.ok(stockbar.publish(call)));
        server.route("POST", "/rjhy-circle/api/1/review/customer/reviews/android", call -> stockbar.owns(call.param("newsId", ""))
                ? Replies.ok(stockbar.comment(call)) : newsPart.comment(call));
    }
}
