/*
 * Part of the stand-in back end (see BackendServer), live and simulated-trading part: the
 * simulated A-share accounts (one per user and activity id: the plain simulation and the stock
 * contest "hxg_game"), their orders, deals, resets and cards, the contest's players, figures,
 * boards, bonuses and personal records. Prices are the quote part's (QuoteBook, data/quote.json):
 * an order deals at a stock's price now, within 10% of its previous close, and is checked against
 * the account's cash and holdings; holdings are valued at the price now.
 */
package com.soltetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class LiveTrading {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final long DAY = 24L * 3600 * 1000;

    /** A contest player: a seeded one from the data set or a signed-in user. */
    static final class Player {
        String userName;
        String nickName;
        String image = "";
        double bonus;
        int peepCards;
        int resetCards;
        final Set<String> peeped = new HashSet<>();
        final Set<String> peepShares = new HashSet<>();
        final List<Map<String, Object>> bonuses = new ArrayList<>();
        /** Past days: {days before today, the player's total change %, the index change %}. */
        final List<double[]> history = new ArrayList<>();
    }

    static final class Position {
        QuoteBook.Item stock;
        long num;
        /** Shares held back by pending sell orders. */
        long frozenNum;
        double cost;
    }

    static final class Order {
        String id;
        QuoteBook.Item stock;
        int tradeWay;
        long num;
        double price;
        long createTime;
        /** 0 pending, 1 dealt, 2 cancelled. */
        int state;
        double dealPrice;
        long dealTime;
    }

    static final class Account {
        Player player;
        String activityId;
        double init;
        double cash;
        double frozen;
        double dayStart;
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Map<String, Object>> resets = new ArrayList<>();
    }

    private final BackendServer server;
    private final JsonObject data;
    private final QuotePart quotes;
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    final String contestId;
    private long nextId = 1;

    LiveTrading(BackendServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.quotes = server.part(QuotePart.class);
        JsonObject contest = data.getAsJsonObject("contest");
        contestId = contest.get("activityId").getAsString();
        for (JsonElement each : data.getAsJsonArray("players")) {
            JsonObject seed = each.getAsJsonObject();
            Player player = new Player();
            player.userName = seed.get("userName").getAsString();
            player.nickName = seed.get("nickName").getAsString();
            player.bonus = seed.get("bonus").getAsDouble();
            for (JsonElement day : seed.getAsJsonArray("history")) {
                JsonArray values = day.getAsJsonArray();
                player.history.add(new double[]{values.get(0).getAsDouble(), values.get(1).getAsDouble(), values.get(2).getAsDouble()});
            }
            players.put(player.userName, player);
            Account account = open(player, contestId);
            account.cash = seed.get("cash").getAsDouble();
            double start = account.cash;
            for (JsonElement held : seed.getAsJsonArray("positions")) {
                JsonObject position = held.getAsJsonObject();
                Position holding = position(account, quote("", position.get("code").getAsString()));
                holding.num = position.get("num").getAsLong();
                holding.cost = position.get("cost").getAsDouble();
                start += holding.num * holding.stock.preClose;
            }
            account.dayStart = start;
        }
    }

    // ---- identities and accounts ----

    /** The A-share stock of the code (of the market, when given). */
    QuoteBook.Item quote(String market, String code) {
        for (QuoteBook.Item stock : quotes.book.stocks()) {
            if (stock.isHs() && stock.symbol.equals(code) && (market.isEmpty() || stock.market.equalsIgnoreCase(market))) {
                return stock;
            }
        }
        throw new Refusal(-1, "股票代码不存在");
    }

    static double price(QuoteBook.Item stock) {
        return stock.price(System.currentTimeMillis());
    }

    /** The player that a signed-in user is, made on first use. */
    synchronized Player player(Accounts.User user) {
        Player player = players.get(user.username);
        if (player == null) {
            player = new Player();
            player.userName = user.username;
            players.put(user.username, player);
        }
        player.nickName = user.nickname;
        player.image = user.headImage;
        return player;
    }

    private Player named(String userName) {
        Player player = players.get(userName);
        if (player == null) {
            throw new Refusal(-1, "用户不存在");
        }
        return player;
    }

    private Account open(Player player, String activityId) {
        Account account = new Account();
        account.player = player;
        account.activityId = activityId;
        account.init = contestId.equals(activityId) ? data.getAsJsonObject("contest").get("initAssert").getAsDouble()
                : data.get("normalInitAssert").getAsDouble();
        account.cash = account.init;
        account.dayStart = account.init;
        accounts.put(player.userName + "|" + activityId, account);
        return account;
    }

    /** The user's account of the activity: the plain simulation opens on first use, the contest only by applying. */
    synchronized Account account(Call call, String activityId) {
        Player player = player(call.requireUser());
        Account account = accounts.get(player.userName + "|" + activityId);
        if (account == null) {
            if (contestId.equals(activityId)) {
                throw new Refusal(-1, "您还未报名参加大赛");
            }
            account = open(player, activityId);
        }
        return account;
    }

    synchronized Account contestAccount(Player player) {
        return accounts.get(player.userName + "|" + contestId);
    }

    /** Whether the session's user applied; asked at every start and sign-in, a session it doesn't know has not. */
    synchronized boolean applied(Call call, String activityId) {
        Accounts.User user = call.token().isEmpty() ? null : server.accounts().byToken(call.token());
        return user != null && accounts.containsKey(player(user).userName + "|" + activityId);
    }

    /** Applies the signed-in user to the contest: an A-share account, a T+D account and the welcome bonus. */
    synchronized Account apply(Call call, LiveGold gold) {
        Player player = player(call.requireUser());
        Account account = contestAccount(player);
        if (account == null) {
            account = open(player, contestId);
            player.resetCards = data.getAsJsonObject("contest").get("resetCards").getAsInt();
            gold.open(player);
            Map<String, Object> bonus = new LinkedHashMap<>();
            bonus.put("bonusId", "b" + (nextId++));
            bonus.put("bonusLimit", "8.88");
            bonus.put("bonusType", 1);
            player.bonuses.add(bonus);
        }
        return account;
    }

    synchronized int applyCount() {
        int count = 0;
        for (Account account : accounts.values()) {
            count += contestId.equals(account.activityId) ? 1 : 0;
        }
        return count;
    }

    private static Position position(Account account, QuoteBook.Item stock) {
        Position position = account.positions.get(stock.key());
        if (position == null) {
            position = new Position();
            position.stock = stock;
            account.positions.put(stock.key(), position);
        }
        return position;
    }

    // ---- figures ----

    static double marketValue(Account account) {
        double value = 0;
        for (Position position : account.positions.values()) {
            value += position.num * price(position.stock);
        }
        return value;
    }

    static double totalAsset(Account account) {
        return account.cash + account.frozen + marketValue(account);
    }

    static double totalRatio(Account account) {
        return (totalAsset(account) - account.init) / account.init * 100;
    }

    static double dayRatio(Account account) {
        return (totalAsset(account) - account.dayStart) / account.dayStart * 100;
    }

    private synchronized List<Account> contestBoard(boolean daily) {
        List<Account> board = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (contestId.equals(account.activityId)) {
                board.add(account);
            }
        }
        board.sort(Comparator.comparingDouble((Account account) -> daily ? dayRatio(account) : totalRatio(account)).reversed());
        return board;
    }

    /** The place of the account on the contest's daily or total board, from 1. */
    int rank(Account account, boolean daily) {
        return contestBoard(daily).indexOf(account) + 1;
    }

    Map<String, Object> holderData(Account account) {
        List<Object> all = new ArrayList<>();
        for (Position position : account.positions.values()) {
            if (position.num > 0) {
                all.add(Replies.map("market", position.stock.market, "stockName", position.stock.name,
                        "stockCode", position.stock.symbol, "holdNum", String.valueOf(position.num),
                        "basePrice", money(position.cost / position.num), "availableNum",
                        String.valueOf(position.num - position.frozenNum), "dealAssertTotal", money(position.cost)));
            }
        }
        return Replies.map("initAssert", money(account.init), "availAssert", money(account.cash),
                "frozenAssert", money(account.frozen), "allPosition", all);
    }

    /** The contest figures of a player, as the contest tab, the personal record and the mine page read them. */
    synchronized Map<String, Object> gameInfo(Player player, LiveGold gold) {
        Account account = contestAccount(player);
        if (account == null) {
            throw new Refusal(-1, "您还未报名参加大赛");
        }
        double asset = totalAsset(account);
        Map<String, Object> stock = Replies.map("totalAsset", round(asset), "marketAsset", round(marketValue(account)),
                "marketProfit", round(asset - account.init), "totalProfitRatio", round(totalRatio(account)),
                "dayProfitRatio", round(dayRatio(account)), "dayProfit", round(asset - account.dayStart),
                "totalRank", rank(account, false), "dayRank", rank(account, true));
        return Replies.map("image", player.image, "nickName", player.nickName, "peepCard", player.peepCards,
                "phone", player.userName, "resetCard", player.resetCards, "stockTradeInfo", stock,
                "tdTradeInfo", gold.tradeInfo(player), "totalBonus", round(player.bonus), "userName", player.userName);
    }

    /** The contest's daily board of A-share accounts, as StockDayRank, with the asking user's place. */
    synchronized Map<String, Object> dayRank(Call call) {
        List<Account> board = contestBoard(true);
        List<Object> list = new ArrayList<>();
        int pageNo = call.intParam("pageNO", call.intParam("pageNo", 1));
        int pageSize = call.intParam("pageSize", 10);
        for (Account account : Replies.page(board, pageNo, pageSize)) {
            list.add(rankEntry(account.player, round(dayRatio(account)), board.indexOf(account) + 1));
        }
        Object userRank = null;
        Accounts.User user = call.user();
        Account own = user == null ? null : contestAccount(player(user));
        if (own != null) {
            userRank = rankEntry(own.player, round(dayRatio(own)), board.indexOf(own) + 1);
        }
        return Replies.map("date", today(), "rankDTOList", list, "userRank", userRank);
    }

    static Map<String, Object> rankEntry(Player player, double profit, int rank) {
        return Replies.map("image", player.image, "nickName", player.nickName, "profit", profit, "rank", rank,
                "userName", player.userName);
    }

    /** The share card's figures: the total board's place and the share of players beaten. */
    synchronized Map<String, Object> shareInfo(Player player) {
        Account account = contestAccount(player);
        if (account == null) {
            throw new Refusal(-1, "您还未报名参加大赛");
        }
        List<Account> board = contestBoard(false);
        int rank = board.indexOf(account) + 1;
        double defeat = board.size() <= 1 ? 100 : (board.size() - rank) * 100.0 / (board.size() - 1);
        return Replies.map("dayProfitRatio", round(dayRatio(account)), "defeatRatio", round(defeat),
                "nickName", player.nickName, "topProfitRatio", round(totalRatio(account)), "topRank", rank,
                "totalBonus", round(player.bonus), "totalProfit", round(totalAsset(account) - account.init),
                "headImage", player.image, "userName", player.userName, "todayRank", rank(account, true));
    }

    /** The earnings curve: the player's past days and today, against the index. */
    synchronized List<Object> earnings(Player player) {
        Account account = contestAccount(player);
        if (account == null) {
            throw new Refusal(-1, "您还未报名参加大赛");
        }
        double indexChange = quotes.book.find("sh", "000001").changePercent(System.currentTimeMillis());
        List<Object> list = new ArrayList<>();
        for (double[] day : player.history) {
            list.add(Replies.map("tradingDay", today() + (long) day[0] * DAY, "changePCT", day[2], "userChange", day[1]));
        }
        double lastIndex = player.history.isEmpty() ? 0 : player.history.get(player.history.size() - 1)[2];
        list.add(Replies.map("tradingDay", today(), "changePCT", round(lastIndex + indexChange),
                "userChange", round(totalRatio(account))));
        return list;
    }

    /** The player whose record is asked for (username), else the signed-in user. */
    synchronized Player subject(Call call) {
        String userName = call.param("username", "");
        return userName.isEmpty() ? player(call.requireUser()) : named(userName);
    }

    /** Whether the asking user may see the subject's deals and holdings: their own, or peeped with a card. */
    synchronized boolean visible(Call call, Player subject) {
        Accounts.User user = call.user();
        if (user == null) {
            return false;
        }
        Player viewer = player(user);
        return viewer == subject || viewer.peeped.contains(subject.userName);
    }

    synchronized boolean usePeepCard(Call call) {
        Player viewer = player(call.requireUser());
        Player subject = named(call.param("peepUserName", ""));
        if (viewer.peeped.contains(subject.userName)) {
            return true;
        }
        if (viewer.peepCards <= 0) {
            throw new Refusal(-1, "偷窥卡数量不足");
        }
        viewer.peepCards--;
        viewer.peeped.add(subject.userName);
        return true;
    }

    /** One peep card for each page shared, once a day, while applied to the contest. */
    synchronized boolean obtainPeepCard(Call call) {
        Player player = player(call.requireUser());
        if (contestAccount(player) == null) {
            return false;
        }
        if (!player.peepShares.add(today() + "|" + call.param("sharePage", "0"))) {
            return false;
        }
        player.peepCards++;
        return true;
    }

    synchronized List<Object> unreceivedBonuses(Player player) {
        return new ArrayList<>(player.bonuses);
    }

    /** Opens a bonus: its amount goes to the player's bonus total. */
    synchronized Map<String, Object> openBonus(Player player, String bonusId) {
        for (Map<String, Object> bonus : player.bonuses) {
            if (bonus.get("bonusId").equals(bonusId)) {
                player.bonuses.remove(bonus);
                player.bonus += Double.parseDouble((String) bonus.get("bonusLimit"));
                return bonus;
            }
        }
        throw new Refusal(-1, "红包不存在或已领取");
    }

    /** The contest's news ticker: the named players' bonuses, and the entries without a player as they are. */
    synchronized List<Object> marquee() {
        List<Object> list = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("marquee")) {
            JsonObject entry = each.getAsJsonObject();
            Player player = entry.has("userName") ? players.get(entry.get("userName").getAsString()) : null;
            list.add(Replies.map("bonus", player == null ? 0 : round(player.bonus), "content", entry.get("content").getAsString(),
                    "dataType", entry.get("dataType").getAsInt(), "nickName", player == null ? "" : player.nickName,
                    "time", System.currentTimeMillis()));
        }
        return list;
    }

    // ---- orders ----

    /** Places an order: a buy at or above the price, or a sell at or below it, deals at once at the price; others wait. */
    synchronized void placeOrder(Call call) {
        Account account = account(call, call.param("activityId", ""));
        QuoteBook.Item stock = quote(call.param("market", ""), call.param("stockCode", ""));
        int tradeWay = call.intParam("tradeWay", 0);
        boolean marketPrice = call.intParam("isMarketPrice", 0) == 1;
        double now = price(stock);
        double price = marketPrice ? now : parse(call.param("planTradePrice"), "委托价格");
        long num = (long) parse(call.param("planTradeNum"), "委托数量");
        // The quote socket's limits (QuoteSocketServer.statistics), which the trading screen shows.
        double limit = QuoteSocketServer.limitRate(stock);
        double up = QuoteBook.round(stock.preClose * (1 + limit), stock.digits);
        double down = QuoteBook.round(stock.preClose * (1 - limit), stock.digits);
        if (price <= 0 || price > up + 1e-9 || price < down - 1e-9) {
            throw new Refusal(-1, "委托价格超出涨跌停范围");
        }
        if (num <= 0 || (tradeWay == 0 && num % 100 != 0)) {
            throw new Refusal(-1, "委托数量必须为100股的整数倍");
        }
        Position position = position(account, stock);
        if (tradeWay == 0) {
            if (price * num > account.cash + 1e-6) {
                throw new Refusal(-1, "可用资金不足");
            }
        } else if (num > position.num - position.frozenNum) {
            throw new Refusal(-1, "可卖数量不足");
        }
        Order order = new Order();
        order.id = "o" + (nextId++);
        order.stock = stock;
        order.tradeWay = tradeWay;
        order.num = num;
        order.price = price;
        order.createTime = System.currentTimeMillis();
        account.orders.add(0, order);
        if (tradeWay == 0) {
            account.cash -= price * num;
            account.frozen += price * num;
        } else {
            position.frozenNum += num;
        }
        if (tradeWay == 0 ? price >= now : price <= now) {
            deal(account, order, now);
        }
    }

    private static void deal(Account account, Order order, double at) {
        Position position = position(account, order.stock);
        if (order.tradeWay == 0) {
            account.frozen -= order.price * order.num;
            account.cash += (order.price - at) * order.num;
            position.num += order.num;
            position.cost += at * order.num;
        } else {
            position.frozenNum -= order.num;
            position.cost -= position.cost * order.num / position.num;
            position.num -= order.num;
            account.cash += at * order.num;
        }
        order.state = 1;
        order.dealPrice = at;
        order.dealTime = System.currentTimeMillis();
    }

    synchronized boolean cancel(Call call) {
        Account account = account(call, call.param("activityId", ""));
        for (Order order : account.orders) {
            if (order.id.equals(call.param("id"))) {
                if (order.state != 0) {
                    throw new Refusal(-1, "该委托已成交或已撤销");
                }
                order.state = 2;
                if (order.tradeWay == 0) {
                    account.frozen -= order.price * order.num;
                    account.cash += order.price * order.num;
                } else {
                    position(account, order.stock).frozenNum -= order.num;
                }
                return true;
            }
        }
        throw new Refusal(-1, "委托不存在");
    }

    /** The account's orders: pending only, or all made between beginTime and endTime, paged. */
    synchronized List<Object> orders(Call call, boolean pendingOnly) {
        Account account = account(call, call.param("activityId", ""));
        List<Object> list = new ArrayList<>();
        for (Order order : account.orders) {
            if (pendingOnly ? order.state == 0 : within(call, order.createTime)) {
                list.add(Replies.map("id", order.id, "stockCode", order.stock.symbol, "stockName", order.stock.name,
                        "market", order.stock.market, "tradeWay", order.tradeWay, "planTradeNum", order.num,
                        "planTradePrice", order.price, "createTime", order.createTime,
                        "dealPrice", order.state == 1 ? order.dealPrice : null, "dealNum", order.state == 1 ? order.num : 0,
                        "tradeStateText", order.state == 0 ? "已报" : order.state == 1 ? "已成" : "已撤"));
            }
        }
        return pendingOnly ? list : Replies.page(list, call.intParam("pageNo", 1), call.intParam("pageSize", 20));
    }

    /** The account's deals between beginTime and endTime (all when not given), paged. */
    synchronized List<Object> deals(Account account, Call call) {
        List<Object> list = new ArrayList<>();
        for (Order order : account.orders) {
            if (order.state == 1 && within(call, order.dealTime)) {
                list.add(Replies.map("dealNum", order.num, "dealPrice", order.dealPrice, "dealTime", order.dealTime,
                        "market", order.stock.market, "stockCode", order.stock.symbol, "stockName", order.stock.name,
                        "totalMoney", round(order.dealPrice * order.num), "tradeWay", order.tradeWay));
            }
        }
        return Replies.page(list, call.intParam("pageNo", 1), call.intParam("pageSize", 20));
    }

    private static boolean within(Call call, long time) {
        long begin = call.longParam("beginTime", 0);
        long end = call.longParam("endTime", 0);
        return time >= begin && (end <= 0 || time <= end);
    }

    /** Resets the account to its initial cash; the contest's reset takes a reset card. */
    synchronized boolean reset(Call call, boolean card) {
        Account account = account(call, call.param("activityId", ""));
        if (card) {
            if (account.player.resetCards <= 0) {
                throw new Refusal(-1, "暂无资金重置卡");
            }
            account.player.resetCards--;
        }
        Map<String, Object> record = Replies.map("id", "r" + (nextId++), "createTime", System.currentTimeMillis(),
                "initAssert", money(account.init), "resetAssert", money(totalAsset(account)),
                "reason", call.param("reason", card ? "使用重置卡" : "个人操作"));
        account.resets.add(0, record);
        account.positions.clear();
        account.orders.clear();
        account.cash = account.init;
        account.frozen = 0;
        account.dayStart = account.init;
        return true;
    }

    synchronized List<Object> resets(Call call) {
        return Replies.page(new ArrayList<>(account(call, call.param("activityId", "")).resets),
                call.intParam("pageNo", 1), call.intParam("pageSize", 20));
    }

    /** The held stocks whose code, name or initials start with the letters. */
    synchronized List<Object> searchHeld(Call call) {
        Account account = account(call, call.param("activityId", ""));
        String letters = call.param("letter", "").toUpperCase(Locale.ROOT);
        List<Object> list = new ArrayList<>();
        Map<String, Object> holder = holderData(account);
        for (Object each : (List<?>) holder.get("allPosition")) {
            QuoteBook.Item stock = quote((String) ((Map<?, ?>) each).get("market"), (String) ((Map<?, ?>) each).get("stockCode"));
            String py = NewsStore.text(quotes.rawStock(stock), "py");
            if (stock.symbol.startsWith(letters) || stock.name.startsWith(letters) || py.startsWith(letters)) {
                list.add(each);
            }
        }
        return list;
    }

    /** The stocks held in most accounts of the activity, with the count of holders. */
    synchronized List<Object> holdRank(Call call) {
        String activityId = call.param("activityId", "");
        Map<QuoteBook.Item, Integer> holders = new HashMap<>();
        for (Account account : accounts.values()) {
            if (account.activityId.equals(activityId)) {
                for (Position position : account.positions.values()) {
                    if (position.num > 0) {
                        holders.merge(position.stock, 1, Integer::sum);
                    }
                }
            }
        }
        List<QuoteBook.Item> held = new ArrayList<>(holders.keySet());
        held.sort(Comparator.comparing((QuoteBook.Item quote) -> holders.get(quote)).reversed().thenComparing(quote -> quote.symbol));
        List<Object> list = new ArrayList<>();
        for (QuoteBook.Item quote : Replies.page(held, call.intParam("pageNo", 1), call.intParam("pageSize", 12))) {
            list.add(Replies.map("stockName", quote.name, "stockCode", quote.symbol, "market", quote.market,
                    "holdNumText", holders.get(quote) + "人持有"));
        }
        return list;
    }

    // ---- helpers ----

    static long today() {
        return LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static double parse(String value, String name) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new Refusal(-1, "请输入" + name);
        }
    }
}
