/*
 * Part of the stand-in back end (see BackendServer), live and simulated-trading part: the
 * simulated gold and silver T+D accounts, their open positions (lots, long or short, a margin
 * held back from the fund), closing and reversing them, their history and the T+D boards. Orders
 * deal and positions are valued at the contract's price now in the quote part's QuoteBook (the
 * contract quotes of data/quote.json); data/live.json "gold" has the lot sizes and margins.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveGold {

    static final class Variety {
        String name;
        /** The contract of the quote part (SSGE, the variety's name). */
        QuoteBook.Item contract;
        int unit;
        double margin;
    }

    static final class Hold {
        String id;
        Variety variety;
        int tradeWay;
        int lot;
        double openPrice;
        long openTime;
    }

    static final class Account {
        LiveTrading.Player player;
        double init;
        double fund;
        double dayStart;
        final List<Hold> holds = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();
    }

    private final Map<String, Variety> varieties = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final double initFund;
    /** The T+D home's comments, newest first: id, userName, content, createTime, and who liked each. */
    private final List<Map<String, Object>> reviews = new ArrayList<>();
    private final Map<String, java.util.Set<String>> supports = new LinkedHashMap<>();
    private final LiveTrading trading;
    private long nextId = 1;

    LiveGold(JsonObject data, LiveTrading trading, QuoteBook book) {
        JsonObject gold = data.getAsJsonObject("gold");
        for (JsonElement each : gold.getAsJsonArray("varieties")) {
            JsonObject seed = each.getAsJsonObject();
            Variety variety = new Variety();
            variety.name = seed.get("name").getAsString();
            variety.contract = book.contract("SSGE", variety.name);
            variety.unit = seed.get("unit").getAsInt();
            variety.margin = seed.get("margin").getAsDouble();
            varieties.put(variety.name, variety);
            varieties.put(seed.get("code").getAsString(), variety);
        }
        initFund = gold.get("initFund").getAsDouble();
        this.trading = trading;
        for (JsonElement each : gold.getAsJsonArray("reviews")) {
            JsonObject seed = each.getAsJsonObject();
            String id = "v" + (nextId++);
            reviews.add(Replies.map("id", id, "userName", seed.get("userName").getAsString(),
                    "content", seed.get("content").getAsString(),
                    "createTime", System.currentTimeMillis() - seed.get("minutesAgo").getAsLong() * 60_000));
            java.util.Set<String> likes = new java.util.HashSet<>();
            for (int i = 0; i < seed.get("supports").getAsInt(); i++) {
                likes.add("seed" + i);
            }
            supports.put(id, likes);
        }
        for (JsonElement each : data.getAsJsonArray("players")) {
            JsonObject seed = each.getAsJsonObject().getAsJsonObject("td");
            Account account = open(trading.players.get(each.getAsJsonObject().get("userName").getAsString()));
            account.fund = seed.get("fund").getAsDouble();
            double start = account.fund;
            for (JsonElement held : seed.getAsJsonArray("holds")) {
                JsonObject position = held.getAsJsonObject();
                Hold hold = hold(variety(position.get("variety").getAsString()), position.get("tradeWay").getAsInt(),
                        position.get("lot").getAsInt(), position.get("price").getAsDouble());
                account.holds.add(hold);
                start += margin(hold) + profit(hold, hold.variety.contract.base());
            }
            account.dayStart = start;
        }
    }

    /** The player's T+D account, opened on first use. */
    synchronized Account open(LiveTrading.Player player) {
        Account account = accounts.get(player.userName);
        if (account == null) {
            account = new Account();
            account.player = player;
            account.init = initFund;
            account.fund = initFund;
            account.dayStart = initFund;
            accounts.put(player.userName, account);
        }
        return account;
    }

    private Variety variety(String name) {
        Variety variety = varieties.get(name);
        if (variety == null) {
            throw new Refusal(-1, "交易品种不存在");
        }
        return variety;
    }

    private Hold hold(Variety variety, int tradeWay, int lot, double price) {
        Hold hold = new Hold();
        hold.id = "t" + (nextId++);
        hold.variety = variety;
        hold.tradeWay = tradeWay;
        hold.lot = lot;
        hold.openPrice = price;
        hold.openTime = System.currentTimeMillis();
        return hold;
    }

    private static double margin(Hold hold) {
        return hold.openPrice * hold.variety.unit * hold.lot * hold.variety.margin;
    }

    private static double profit(Hold hold, double price) {
        return (price - hold.openPrice) * hold.variety.unit * hold.lot * (hold.tradeWay == 0 ? 1 : -1);
    }

    private static double holdProfit(Account account) {
        double profit = 0;
        for (Hold hold : account.holds) {
            profit += profit(hold, price(hold.variety));
        }
        return profit;
    }

    private static double margins(Account account) {
        double margin = 0;
        for (Hold hold : account.holds) {
            margin += margin(hold);
        }
        return margin;
    }

    static double total(Account account) {
        return account.fund + margins(account) + holdProfit(account);
    }

    private static double ratio(Account account) {
        return (total(account) - account.dayStart) / account.dayStart * 100;
    }

    private synchronized List<Account> board() {
        List<Account> board = new ArrayList<>(accounts.values());
        board.sort(Comparator.comparingDouble(LiveGold::ratio).reversed());
        return board;
    }

    /** The contract's price now: orders and closes deal at it, whatever price the app last saw. */
    private static double price(Variety variety) {
        return variety.contract.price(System.currentTimeMillis());
    }

    // ---- calls ----

    synchronized void order(Account account, Call call) {
        Variety variety = variety(call.param("variety", ""));
        int lot = call.intParam("lot", 0);
        if (lot <= 0) {
            throw new Refusal(-1, "请选择交易手数");
        }
        Hold hold = hold(variety, call.intParam("tradeWay", 0), lot, price(variety));
        if (margin(hold) > account.fund + 1e-6) {
            throw new Refusal(-1, "可用资金不足");
        }
        account.fund -= margin(hold);
        account.holds.add(0, hold);
    }

    private Hold find(Account account, String id) {
        for (Hold hold : account.holds) {
            if (hold.id.equals(id)) {
                return hold;
            }
        }
        throw new Refusal(-1, "持仓不存在");
    }

    /** Closes the position at the price; with reverse, opens the same lots the other way. */
    synchronized void close(Account account, Call call, boolean reverse) {
        Hold hold = find(account, call.param("id", ""));
        double price = price(hold.variety);
        double profit = profit(hold, price);
        account.holds.remove(hold);
        account.fund += margin(hold) + profit;
        account.history.add(0, Replies.map("contractName", hold.variety.name, "tradeWay", hold.tradeWay,
                "closeTime", System.currentTimeMillis(), "number", String.valueOf(hold.lot), "openPrice", hold.openPrice,
                "closePrice", price, "profit", LiveTrading.round(profit),
                "profitRate", String.format(java.util.Locale.ROOT, "%.4f", profit / margin(hold))));
        if (reverse) {
            Hold opposite = hold(hold.variety, 1 - hold.tradeWay, hold.lot, price);
            if (margin(opposite) > account.fund + 1e-6) {
                throw new Refusal(-1, "可用资金不足，已平仓");
            }
            account.fund -= margin(opposite);
            account.holds.add(0, opposite);
        }
    }

    synchronized List<Object> holds(Account account) {
        List<Object> list = new ArrayList<>();
        for (Hold hold : account.holds) {
            double profit = profit(hold, price(hold.variety));
            list.add(Replies.map("id", hold.id, "varieties", hold.variety.name, "tradeNum", hold.lot,
                    "tradeWay", hold.tradeWay, "openPrice", hold.openPrice, "openTime", hold.openTime,
                    "profit", LiveTrading.round(profit), "profitRate", LiveTrading.money(profit / margin(hold) * 100) + "%"));
        }
        return list;
    }

    synchronized Map<String, Object> amount(Account account) {
        double total = total(account);
        return Replies.map("totalAmount", LiveTrading.round(total - holdProfit(account)), "holdProfit", LiveTrading.round(holdProfit(account)),
                "availableFund", LiveTrading.round(account.fund), "holdRatio", LiveTrading.round(margins(account) / total),
                "rank", board().indexOf(account) + 1);
    }

    synchronized List<Object> history(Account account, Call call) {
        return Replies.page(new ArrayList<>(account.history), call.intParam("pageNo", 1), call.intParam("pageSize", 20));
    }

    /** The contest figures of the player's T+D account; whole yuan, as the mine page reads them. */
    synchronized Map<String, Object> tradeInfo(LiveTrading.Player player) {
        Account account = open(player);
        double total = total(account);
        int rank = board().indexOf(account) + 1;
        return Replies.map("totalAsset", (double) Math.round(total - holdProfit(account)),
                "marketProfit", (double) Math.round(holdProfit(account)), "dayRank", rank,
                "holdRatio", LiveTrading.round(margins(account) / total), "dayProfit", Math.round(total - account.dayStart),
                "totalRank", rank);
    }

    /** The daily board as ProceedData of TDProceedRank, paged. */
    synchronized Map<String, Object> proceedBoard(Call call) {
        List<Account> board = board();
        List<Object> list = new ArrayList<>();
        for (Account account : Replies.page(board, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
            list.add(proceed(account, board));
        }
        return Replies.map("list", list, "total", board.size());
    }

    synchronized Map<String, Object> proceed(Account account, List<Account> board) {
        return Replies.map("rank", board.indexOf(account) + 1, "nickName", account.player.nickName,
                "image", account.player.image, "profit", LiveTrading.round(total(account) - account.dayStart),
                "profitRate", LiveTrading.round(ratio(account)));
    }

    synchronized Map<String, Object> userProceed(Account account) {
        return proceed(account, board());
    }

    /** The daily board as StockDayRank, as the contest tab reads it. */
    synchronized Map<String, Object> dayRank(Call call, LiveTrading.Player asking) {
        List<Account> board = board();
        List<Object> list = new ArrayList<>();
        int pageNo = call.intParam("pageNO", call.intParam("pageNo", 1));
        for (Account account : Replies.page(board, pageNo, call.intParam("pageSize", 10))) {
            list.add(LiveTrading.rankEntry(account.player, LiveTrading.round(ratio(account)), board.indexOf(account) + 1));
        }
        Account own = asking == null ? null : accounts.get(asking.userName);
        return Replies.map("date", LiveTrading.today(), "rankDTOList", list, "userRank", own == null ? null
                : LiveTrading.rankEntry(own.player, LiveTrading.round(ratio(own)), board.indexOf(own) + 1));
    }

    /** The bonus board of all players with a T+D account, paged. */
    synchronized Map<String, Object> bonusBoard(Call call) {
        List<Account> board = bonusOrder();
        List<Object> list = new ArrayList<>();
        for (Account account : Replies.page(board, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
            list.add(bonus(account, board));
        }
        return Replies.map("list", list, "total", board.size());
    }

    private List<Account> bonusOrder() {
        List<Account> board = new ArrayList<>(accounts.values());
        board.sort(Comparator.comparingDouble((Account account) -> account.player.bonus).reversed());
        return board;
    }

    private static Map<String, Object> bonus(Account account, List<Account> board) {
        return Replies.map("rank", board.indexOf(account) + 1, "nickName", account.player.nickName,
                "image", account.player.image, "totalBonus", LiveTrading.round(account.player.bonus));
    }

    synchronized Map<String, Object> userBonus(Account account) {
        return bonus(account, bonusOrder());
    }

    // ---- comments of the T+D home ----

    /** A page of the comments, newest first, with the asking user's likes. */
    synchronized List<Object> reviews(Call call) {
        Accounts.User user = call.user();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> review : Replies.page(reviews, call.intParam("pageNo", 1), call.intParam("pageSize", 20))) {
            LiveTrading.Player author = trading.players.get((String) review.get("userName"));
            java.util.Set<String> likes = supports.get((String) review.get("id"));
            list.add(Replies.map("id", review.get("id"), "content", review.get("content"),
                    "nickName", author.nickName, "image", author.image, "createTime", review.get("createTime"),
                    "creatorType", accounts.containsKey(author.userName) ? 1 : 0,
                    "isSupport", user != null && likes.contains(user.username) ? 1 : 0, "supportCount", likes.size()));
        }
        return list;
    }

    synchronized int reviewCount() {
        return reviews.size();
    }

    /** Adds the user's comment (at most 200 characters, as the app checks) and answers the first page. */
    synchronized List<Object> addReview(Call call) {
        LiveTrading.Player author = trading.player(call.requireUser());
        String content = call.param("content", "").trim();
        if (content.isEmpty() || content.length() > 200) {
            throw new Refusal(-1, content.isEmpty() ? "评论内容不能为空" : "字数超出限制");
        }
        String id = "v" + (nextId++);
        reviews.add(0, Replies.map("id", id, "userName", author.userName, "content", content,
                "createTime", System.currentTimeMillis()));
        supports.put(id, new java.util.HashSet<>());
        return reviews(call);
    }

    /** Likes or unlikes a comment for the signed-in user. */
    synchronized void support(Call call, boolean like) {
        java.util.Set<String> likes = supports.get(call.param("reviewId", ""));
        if (likes == null) {
            throw new Refusal(-1, "评论不存在");
        }
        String user = call.requireUser().username;
        if (like ? !likes.add(user) : !likes.remove(user)) {
            throw new Refusal(-1, like ? "已点赞" : "未点赞");
        }
    }
}
